/*
 * Keeps one shared UDP socket for the app, built on a Netty 3 connectionless bootstrap, and sends
 * text commands through it to a given host and port. Callers get the single instance, call
 * bind(port) once to open the channel, then call sendCommand as often as needed, and finally
 * unbind or close. Every channel starts with only a string encoder in its pipeline. Each send
 * swaps in a fresh idle handler and, if given, the caller's reply decoder before writing. Methods
 * that touch the channel are synchronized, so a pipeline swap and its write happen together.
 */
package com.draradex.rxnetty;

import com.draradex.rxnetty.handler.UdpIdleStateHandler;
import com.draradex.rxnetty.handler.UdpIdleStateWithKeyHandler;
import com.orhanobut.logger.Logger;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.channel.ChannelException;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineException;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.FixedReceiveBufferSizePredictorFactory;
import org.jboss.netty.channel.socket.DatagramChannel;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.jboss.netty.handler.codec.string.StringEncoder;
import org.jboss.netty.util.HashedWheelTimer;

public class UdpManager {
	/**
	 * Volatile is what makes the double-checked locking in getInstance work, since without it
	 * another thread could see a reference to a UdpManager that is not fully built.
	 */
	private static volatile UdpManager mInstance;
	/**
	 * Null until a bind succeeds, and bind must succeed before any sendCommand, which reads the
	 * channel directly.
	 */
	private DatagramChannel channel;
	private final int DEFAULT_UDP_SOCKET_TIMEOUT = 5;//默认超时时间（秒）

	/**
	 * Set up once in the constructor, and each bind opens a new channel from these settings.
	 */
	private ConnectionlessBootstrap bootstrap;
	// One timer thread serves the idle handlers of every send.
	private final HashedWheelTimer timer = new HashedWheelTimer();

	/**
	 * Runs only once, through getInstance, so every bind shares this encoder setup and these
	 * socket options.
	 */
	private UdpManager() {
		bootstrap = new ConnectionlessBootstrap(new NioDatagramChannelFactory());
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				// A new pipeline is made for each channel, so handlers added during sends belong
				// to that channel alone.
				ChannelPipeline pipeline = Channels.pipeline();
				//编码
				pipeline.addLast("stringEncode", new StringEncoder());

				return pipeline;
			}
		});
		// Address reuse lets the same port be bound again while an earlier socket on it is still
		// being released.
		bootstrap.setOption("reuseAddress", true);
		bootstrap.setOption("broadcast", true);
		// The socket buffer holds the replies of several loggers to one broadcast, which arrive
		// together.
		bootstrap.setOption("receiveBufferSize", 64 * 1024);
		// With a fixed predictor, every read uses a 1024-byte buffer, the size of one datagram.
		bootstrap.setOption("receiveBufferSizePredictorFactory", new FixedReceiveBufferSizePredictorFactory(
				1024));
	}

	/**
	 * The first check skips the lock once the instance exists, and the second, inside the lock,
	 * stops two threads that both saw null from building two managers.
	 */
	public static UdpManager getInstance() {
		if (mInstance == null) {
			synchronized (UdpManager.class) {
				if (mInstance == null) {
					mInstance = new UdpManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Binds the wildcard address on the port, and a failure is only printed, so channel keeps
	 * whatever value it had before.
	 */
	public synchronized void bind(int port) {
		try {
			channel = (DatagramChannel) bootstrap.bind(new InetSocketAddress(port));
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ChannelPipelineException e) {
			e.printStackTrace();
		} catch (ChannelException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unbind and close do nothing when no channel exists or it is already unbound or closed.
	 */
	public synchronized void unbind() {
		if (channel != null && channel.isBound()) {
			channel.unbind();
		}
	}

	public synchronized void close() {
		if (channel != null && channel.isOpen()) {
			channel.close();
		}
	}

	/**
	 * A time of 0 is replaced by the 5-second default, so sendCommand(h, p, m, d, 0) builds the
	 * idle handler with 5 seconds. Other values, negatives included, pass through as given.
	 */
	public synchronized void sendCommand(String host, int port, String msg, OneToOneDecoder decoder, int time) {
		Logger.d(msg);
		if (time == 0) {
			time = DEFAULT_UDP_SOCKET_TIMEOUT;
		}
		// Netty rejects a second handler with a name already in the pipeline, so the handler from
		// the previous send is removed first.
		if (channel.getPipeline().get("udpIdleStateHandler") != null) {
			channel.getPipeline().remove("udpIdleStateHandler");
		}
		channel.getPipeline().addLast("udpIdleStateHandler", new UdpIdleStateHandler(timer, time, 0, 0, TimeUnit.SECONDS));
		if (decoder != null) {
			// The decoder is named by its class's canonical name, so a new decoder replaces an
			// earlier one of the same class, while decoders of other classes stay in the pipeline.
			if (channel.getPipeline().get(decoder.getClass().getCanonicalName()) != null) {
				channel.getPipeline().remove(decoder.getClass().getCanonicalName());
			}
			channel.getPipeline().addLast(decoder.getClass().getCanonicalName(), decoder);
		}

		// The write is asynchronous and its future is not kept, so the method returns before the
		// datagram is sent or any reply arrives.
		channel.write(msg, new InetSocketAddress(host, port));
	}

	/**
	 * Same steps as the other overload, except that the idle handler also carries the caller's
	 * key.
	 */
	public synchronized void sendCommand(String host, int port, String msg, OneToOneDecoder decoder, int time, String key) {
		Logger.d(msg);
		if (time == 0) {
			time = DEFAULT_UDP_SOCKET_TIMEOUT;
		}
		if (channel.getPipeline().get("udpIdleStateHandler") != null) {
			channel.getPipeline().remove("udpIdleStateHandler");
		}
		channel.getPipeline().addLast("udpIdleStateHandler", new UdpIdleStateWithKeyHandler(timer, time, 0, 0, TimeUnit.SECONDS,
				key));
		if (decoder != null) {
			if (channel.getPipeline().get(decoder.getClass().getCanonicalName()) != null) {
				channel.getPipeline().remove(decoder.getClass().getCanonicalName());
			}
			channel.getPipeline().addLast(decoder.getClass().getCanonicalName(), decoder);
		}
		channel.write(msg, new InetSocketAddress(host, port));
	}
}
