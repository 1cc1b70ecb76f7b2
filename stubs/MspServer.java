import org.zeromq.SocketType;
import org.zeromq.ZMQ;

/**
 * Stand-in for the MSP server, a game's server that can't be had here.
 * It binds a ZeroMQ REP socket on tcp://localhost:20170, prints each request it receives
 * and answers it with the same text, until it is stopped.
 */
public class MspServer {

	public static void main(String[] args) {
		ZMQ.Socket socket = ZMQ.context(1).socket(SocketType.REP);
		socket.bind("tcp://localhost:20170");

		while (true) {
			String request = socket.recvStr();
			System.out.println(request);
			socket.send(request);
		}
	}

}
