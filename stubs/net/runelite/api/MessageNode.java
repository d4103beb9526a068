/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** One message of the chat store. */
public interface MessageNode {
	int getId();

	ChatMessageType getType();

	String getName();

	void setName(String name);

	String getSender();

	void setSender(String sender);

	String getValue();

	void setValue(String value);

	String getRuneLiteFormatMessage();

	void setRuneLiteFormatMessage(String message);

	int getTimestamp();

	void setTimestamp(int timestamp);
}
