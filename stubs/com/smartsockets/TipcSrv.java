/*
 * Stand-in for the message-bus client library's TipcSrv: a connection to an in-process message
 * server stand-in (messageserver.MessageServer) found by name through the ss.server_names option.
 */
package com.smartsockets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import messageserver.MessageServer;

public class TipcSrv {
	private final Map<String, String> options;
	private final List<TipcMsg> outbox = new ArrayList<>();
	private final BlockingQueue<TipcMsg> inbox = new LinkedBlockingQueue<>();
	private final List<TipcCb> callbacks = new CopyOnWriteArrayList<>();
	private volatile MessageServer server;

	/** How the server reaches this connection. */
	private final MessageServer.Client client = new MessageServer.Client() {
		public void receive(TipcMsg msg) {
			msg.readOnly = true;
			inbox.add(msg);
		}

		public void dropped(MessageServer from) {
			synchronized (TipcSrv.this) {
				if (server == from) {
					server = null;
				}
			}
		}
	};

	TipcSrv(Map<String, String> options) {
		this.options = new ConcurrentHashMap<>(options);
	}

	/** Names must be ss.<word>; ss.server_names, ss.project and ss.unique_subject are used, others kept. */
	public void setOption(String name, String value) throws TipcException {
		Tut.checkOption(name, value);
		options.put(name, value);
	}

	/** Connects to the first running server named in ss.server_names; false if none is running. */
	public synchronized boolean create() throws TipcException {
		if (server != null) {
			return true;
		}
		String names = options.get("ss.server_names");
		if (names != null) {
			for (String name : names.split(",")) {
				MessageServer s = MessageServer.lookup(name.trim());
				if (s != null && s.connect(client)) {
					server = s;
					return true;
				}
			}
		}
		return false;
	}

	private MessageServer connected() throws TipcException {
		MessageServer s = server;
		if (s == null) {
			throw new TipcException("connection is not connected");
		}
		return s;
	}

	public void setSubjectSubscribeLb(String subject, boolean on, boolean lb) throws TipcException {
		if (subject == null || subject.length() == 0) {
			throw new TipcException("subject is empty");
		}
		if (!connected().subscribe(client, options.get("ss.project"), subject, on, lb)) {
			throw new TipcException("connection is not connected");
		}
	}

	/** Queues a copy of the message until flush. */
	public void send(TipcMsg msg) throws TipcException {
		connected();
		if (msg == null || msg.getDest() == null) {
			throw new TipcException("message has no destination");
		}
		synchronized (outbox) {
			outbox.add(msg.clone());
		}
	}

	public void flush() throws TipcException {
		MessageServer s = connected();
		List<TipcMsg> batch;
		synchronized (outbox) {
			batch = new ArrayList<>(outbox);
			outbox.clear();
		}
		if (!s.publish(client, options.get("ss.project"), options.get("ss.unique_subject"), batch)) {
			throw new TipcException("connection is not connected");
		}
	}

	/** A null callback is not registered and gives null. */
	public TipcCb addProcessCb(TipcProcessCb cb, TipcMt mt, String subject, Object arg) {
		if (cb == null) {
			return null;
		}
		TipcCb handle = new TipcCb(cb, mt, subject, arg);
		callbacks.add(handle);
		return handle;
	}

	public void removeProcessCb(TipcCb handle) throws TipcException {
		if (!callbacks.remove(handle)) {
			throw new TipcException("process callback is not registered");
		}
	}

	/**
	 * Waits up to the given seconds for a message, then hands it and any others already received to
	 * each process callback of its type (and, if the callback has a subject, of its destination).
	 */
	public void mainLoop(double seconds) throws TipcException {
		connected();
		List<TipcMsg> batch = new ArrayList<>();
		try {
			TipcMsg first = inbox.poll((long) (Math.max(0, seconds) * 1e9), TimeUnit.NANOSECONDS);
			if (first == null) {
				return;
			}
			batch.add(first);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new TipcException("interrupted");
		}
		inbox.drainTo(batch);
		for (TipcMsg msg : batch) {
			for (TipcCb c : callbacks) {
				if (Objects.equals(c.mt, msg.getType()) && (c.subject == null || c.subject.equals(msg.getDest()))) {
					c.cb.process(msg, c.arg);
				}
			}
		}
	}

	public void destroy() throws TipcException {
		destroy(0);
	}

	/** Disconnects from the server (dropping all subscriptions and pending messages); harmless if not connected. */
	public synchronized void destroy(int flags) throws TipcException {
		MessageServer s = server;
		server = null;
		if (s != null) {
			s.disconnect(client);
		}
		synchronized (outbox) {
			outbox.clear();
		}
		inbox.clear();
	}
}
