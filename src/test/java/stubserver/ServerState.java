package stubserver;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in server holds for a user, for tests that check a change reached it. */
public final class ServerState {

	private ServerState() {
	}

	/** The codes of the funds a user follows. */
	public static List<String> favorites(String userName) {
		for (Data.User u : Data.users.values()) {
			if (u.o.get("UserName").getAsString().equals(userName)) {
				while (true) {
					try {
						return new ArrayList<>(u.favorites);
					} catch (java.util.ConcurrentModificationException e) {
						// the server changed it meanwhile: read again
					}
				}
			}
		}
		throw new IllegalArgumentException(userName);
	}
}
