/*
 * Stand-in for the message bus's message server: runs in the same JVM under a name, keeps the
 * subscriptions of its connections and delivers copies of published messages to them.
 */
package messageserver;

import com.smartsockets.TipcMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MessageServer {
	/** A connection as the server sees it. */
	public interface Client {
		void receive(TipcMsg msg);

		void dropped(MessageServer server);
	}

	private static final class Subscription {
		final Client client;
		final String project, subject;
		final boolean lb;

		Subscription(Client client, String project, String subject, boolean lb) {
			this.client = client;
			this.project = project;
			this.subject = subject;
			this.lb = lb;
		}
	}

	private static final Map<String, MessageServer> RUNNING = new HashMap<>();

	private final String name;
	private final Set<Client> clients = new LinkedHashSet<>();
	private final List<Subscription> subscriptions = new ArrayList<>();
	private final Map<List<String>, Integer> lbTurns = new HashMap<>();
	private int seqNum;
	private boolean stopped;

	private MessageServer(String name) {
		this.name = name;
	}

	/** Starts a server under the (trimmed) name; if one is already running under it, returns that one. */
	public static MessageServer start(String name) {
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException("server name is empty");
		}
		synchronized (RUNNING) {
			return RUNNING.computeIfAbsent(name.trim(), MessageServer::new);
		}
	}

	/** The server running under the name, or null. */
	public static MessageServer lookup(String name) {
		synchronized (RUNNING) {
			return RUNNING.get(name);
		}
	}

	public String getName() {
		return name;
	}

	/** Unregisters the server and disconnects all its connections. */
	public void stop() {
		List<Client> gone;
		synchronized (RUNNING) {
			RUNNING.remove(name, this);
		}
		synchronized (this) {
			stopped = true;
			gone = new ArrayList<>(clients);
			clients.clear();
			subscriptions.clear();
		}
		for (Client c : gone) {
			c.dropped(this);
		}
	}

	public synchronized boolean connect(Client c) {
		if (stopped) {
			return false;
		}
		clients.add(c);
		return true;
	}

	public synchronized void disconnect(Client c) {
		clients.remove(c);
		subscriptions.removeIf(s -> s.client == c);
	}

	/** Sets (on) or removes the client's subscription to the subject; false if the client is not connected. */
	public synchronized boolean subscribe(Client c, String project, String subject, boolean on, boolean lb) {
		if (!clients.contains(c)) {
			return false;
		}
		subscriptions.removeIf(s -> s.client == c && s.subject.equals(subject));
		if (on) {
			subscriptions.add(new Subscription(c, project, subject, lb));
		}
		return true;
	}

	/**
	 * Delivers each message to the subscribers of its destination in the sender's project: every
	 * non-load-balanced one, plus one load-balanced one in turn. Each gets its own copy carrying the
	 * sender, timestamps and a server-wide sequence number. False if the sender is not connected.
	 */
	public synchronized boolean publish(Client from, String project, String sender, List<TipcMsg> msgs) {
		if (!clients.contains(from)) {
			return false;
		}
		double sent = now();
		for (TipcMsg msg : msgs) {
			List<Client> to = new ArrayList<>();
			List<Client> lb = new ArrayList<>();
			for (Subscription s : subscriptions) {
				if (s.subject.equals(msg.getDest()) && Objects.equals(s.project, project)) {
					(s.lb ? lb : to).add(s.client);
				}
			}
			if (!lb.isEmpty()) {
				int turn = lbTurns.merge(Arrays.asList(project, msg.getDest()), 1, Integer::sum) - 1;
				to.add(lb.get(Math.floorMod(turn, lb.size())));
			}
			for (Client c : to) {
				TipcMsg copy = msg.clone();
				copy.setSender(sender);
				copy.setSenderTimestamp(sent);
				copy.setSeqNum(++seqNum);
				copy.setArrivalTimestamp(now());
				c.receive(copy);
			}
		}
		return true;
	}

	private static double now() {
		return System.currentTimeMillis() / 1000.0;
	}
}
