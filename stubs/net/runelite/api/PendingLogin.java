/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A friend's login or logout that the client has yet to show. */
public interface PendingLogin {
}
