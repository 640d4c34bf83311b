/*
 * Declares an empty final class with no members.
 */
package com.caldanix.deskclock;

public final class UnusedResources {
}
