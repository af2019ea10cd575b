package com.apps.power.super_.clean.security.master;

/**
 * Told on the reporter's handler when a statistics report has finished.
 */
interface StatsCallback {
}
