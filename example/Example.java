/**
 * Example: sends each command-line argument to the MSP server on localhost and prints each reply.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		AardMsg msg = new AardMsg();

		for (String arg : args) {
			msg.send(arg);
			String reply = msg.receive(2000);
			System.out.println(reply != null ? reply : "No reply in time");
		}

		msg.disconnect();
	}

}
