/* Stand-in for the Rong IM library's conversation model: only the conversation types. */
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
}
