/*
 * Empty final class with no members, state or behavior.
 */
package com.briletia.passiontimerscoped.presentation;

public final class BaseApplication_ComponentTreeDeps {
}
