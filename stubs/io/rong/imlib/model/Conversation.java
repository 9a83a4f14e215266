/* Stand-in for the Rong IM library's conversation model: the conversation types, and a private conversation's partner and title. */
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE("private"), GROUP("group"), SYSTEM("system");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final String targetId;
	private final String conversationTitle;

	public Conversation(String targetId, String conversationTitle) {
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}
}
