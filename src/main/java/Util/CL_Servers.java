package Util;

import java.util.Random;

public class CL_Servers {

	// The maker's download hosts (as named in Upgrade)
	private static final String[] SERVERS = { "updates.example", "www.updates.example" };

	public static String getRandomServer() {
		// A new Random on each call. Each host is equally likely.
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
