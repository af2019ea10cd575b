package com.apps.power.clean.security.master;

public interface BoostContent extends CardProvider2 {
    BoostModule createContent();
}
