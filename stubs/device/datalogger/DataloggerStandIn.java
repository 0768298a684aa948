// Stand-in for a solar inverter's Wi-Fi datalogger (a device, not rebuilt): it answers the app's
// AT-style commands on UDP port 48899 at an address of this machine, and hears broadcasts on the
// loopback broadcast address. Run it alone with
//   java stubs/device/datalogger/DataloggerStandIn.java 127.0.0.2 [mac] [sn] [name]
// or start it from a test.
package datalogger;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataloggerStandIn implements Closeable {
    public static final int PORT = 48899;
    public static final String BROADCAST_ADDRESS = "127.255.255.255";

    private final String ip;
    private final String mac;
    private final String sn;
    private volatile String name;
    private volatile int reloads;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final DatagramSocket ownSocket;
    private final DatagramSocket broadcastSocket;

    /**
     * Binds the given address and the loopback broadcast address, both shared with the app's
     * socket on 0.0.0.0, and starts answering.
     */
    public DataloggerStandIn(String ip, String mac, String sn, String name) throws SocketException {
        this.ip = ip;
        this.mac = mac;
        this.sn = sn;
        this.name = name;
        ownSocket = bind(ip);
        broadcastSocket = bind(BROADCAST_ADDRESS);
        listen(ownSocket);
        listen(broadcastSocket);
    }

    private static DatagramSocket bind(String address) throws SocketException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, PORT));
        return socket;
    }

    private void listen(final DatagramSocket socket) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                        String command = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                        received.add(command);
                        String answer = answer(command);
                        if (answer != null) {
                            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                            // Answers come from the datalogger's own address, as from a device.
                            ownSocket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                        }
                    } catch (IOException e) {
                        if (!socket.isClosed()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "datalogger " + ip);
        thread.setDaemon(true);
        thread.start();
    }

    String answer(String command) {
        if (command.equals("WIFIKIT-214028-READ") || command.equals("HF-A11ASSISTHREAD")) {
            return ip + "," + mac + "," + sn;
        }
        if (command.equals("+ok")) {
            return null;
        }
        if (command.equals("AT+RELD")) {
            reloads++;
            return "+ok";
        }
        if (command.equals("AT+NAME")) {
            return "+ok=" + name;
        }
        if (command.startsWith("AT+NAME=")) {
            name = command.substring("AT+NAME=".length());
            return "+ok";
        }
        return "+ERR";
    }

    /**
     * Every command heard so far, trimmed, in order.
     */
    public List<String> getReceived() {
        return received;
    }

    public int getReloads() {
        return reloads;
    }

    @Override
    public void close() {
        ownSocket.close();
        broadcastSocket.close();
    }

    public static void main(String[] args) throws Exception {
        String ip = args.length > 0 ? args[0] : "127.0.0.2";
        String mac = args.length > 1 ? args[1] : "AC:CF:23:00:00:02";
        String sn = args.length > 2 ? args[2] : "600000002";
        String name = args.length > 3 ? args[3] : "datalogger";
        new DataloggerStandIn(ip, mac, sn, name);
        System.out.println("Datalogger stand-in " + sn + " answering on " + ip + ":" + PORT);
        Thread.currentThread().join();
    }
}
