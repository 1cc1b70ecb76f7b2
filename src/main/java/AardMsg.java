import java.io.UnsupportedEncodingException;

import org.zeromq.ZMQ;

/**
 * A class for AARDWOLF MSP communication
 * 
 * This class provides the glue for communicating with the MSP services via ZeroMQ
 * Features a simple socket wrapper
 *
 */
public class AardMsg {

	private String host;
	private int port;
	private static ZMQ.Context context;
	private ZMQ.Socket socket;

	private static final long pollingDelay = 10L;

	/** AardMsg Constructor
	 * Default Constructor for AardMsg class. This sets localhost as the default and attempts to make a connection.
	 * @throws Exception
	 */
	public AardMsg() throws Exception {
		// The context is static and set only by connect, and nothing here clears it, so once any
		// instance has connected, every later construction throws.
		if (context != null) {
			throw new Exception("Attempt to create more than one AardMsg instance");
		}
		
		this.host = "localhost";
		this.port = 20170;
		
		socket = null;
		
		this.connect();
	}

	/** AardMsg Constructor
	 * Secondary Constructor for AardMsg class. This uses the given MSP server host and attempts to make a connection.
	 * @param host Name of the MSP server as a hostname or IP
	 * @throws Exception
	 */
	public AardMsg(String host) throws Exception {
		if (context != null) {
			throw new Exception("Attempt to create more than one AardMsg instance");
		}
		
		this.host = host;
		this.port = 20170;
		
		socket = null;
		
		this.connect();
	}

	/** Connect - Attempts to connect to the MSP server via network and Zero MQ
	 * Connection function. This initializes the ZeroMQ context and sets up the socket.
	 * @return True on successful connection
	 */
	public boolean connect() {
		boolean connected = false;
		
		// Connecting again disconnects the earlier socket and keeps the context.
		if (socket != null) {
			disconnect();
		} else {
			context = ZMQ.context(1);
		}

		// A REQ socket must alternate send and receive.
		socket = context.socket(ZMQ.REQ);


		connected = socket.connect ("tcp://" + this.host + ":" + this.port );

		if (connected) {
			System.out.println("Connected!");
		} else {
			System.out.println("Could not connect to the server.");
		}
		
		return connected;
	}

	/** Disconnect - Disconnects from the MSP
	 * Call to disconnect from the MSP
	 * @return True on successful disconnection
	 */
	public boolean disconnect() {
		socket.close();
		return true;
	}


	/** Sends a message to the MSP
	 * @param msg The message to send
	 * @return True on sucessful send
	 */
	public boolean send(String msg) {
		socket.send(msg);
		return true;
	}
 
	/** Receive sans timeout 
	 * Waits until a message arrives.
	 * @return Returns the information that has been sent by the MSP
	 */
	public String receive() {
		return receive(-1);
	}

	/** Receives info from MSP
	 * @param waitMs Timeout value to wait for a response; negative waits indefinitely
	 * @return Returns the information sent by the MSP or null if nothing was received.
	 */

	public String receive(int waitMs) {
		String response = null;
		// The multiply is done in long, so large timeouts don't overflow int; 250 ms gives
		// 250,000,000 ns.
		long stopTime = System.nanoTime() + waitMs * 1000000L;
		byte[] bytes = null;

		// One non-blocking try comes first, so a zero timeout still checks once.
		bytes = socket.recv(ZMQ.DONTWAIT);

		// Polls every 10 ms until a reply, the timeout (none when negative) or an interrupt, which is
		// printed and set again on the thread, and gives null.
		while (bytes == null && ((waitMs < 0) || (System.nanoTime() <= stopTime)) ) {
			bytes = socket.recv(ZMQ.DONTWAIT);

			try {
				Thread.sleep(pollingDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}

		// Stays null when the wait ran out.
		if (bytes != null) {
			try {
				response = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

}
