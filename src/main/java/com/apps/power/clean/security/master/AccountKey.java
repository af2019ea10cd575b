/*
 * Holds an account name and type, with disabled set to false and flags fixed at 129 by the only
 * constructor.
 */
package com.apps.power.clean.security.master;

public final class AccountKey
{
  final String name;
  final String type;
  private final boolean disabled;
  final int flags;

  public AccountKey(String name, String type)
  {
    this.name = name;
    this.type = type;
    this.disabled = false;
    this.flags = 129;
  }
}
