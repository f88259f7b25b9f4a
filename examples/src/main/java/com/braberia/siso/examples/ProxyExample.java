package com.braberia.siso.examples;

import com.braberia.siso.sec.SECCommandResult;
import com.braberia.siso.sec.proxy.SECProxy;
import com.sft.core.socket.util.ServerAddress;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Sets an SECProxy up, calls one of its commands in the positional form and prints the result's
 * map. Arguments: (host:port[:timeout] | installation) method argument...
 * The arguments become the method's int, String or byte[] (the text's bytes) parameters.
 */
public class ProxyExample {

	public static void main(String[] args) throws Exception {
		SECProxy proxy = new SECProxy();
		int rc = args[0].contains(":") ? proxy.setup(ServerAddress.parseServerAddress(args[0])) : proxy.setup(args[0]);
		if (rc != 0) {
			System.out.println("setup: " + rc);
			return;
		}
		int count = args.length - 2;
		for (Method method : SECProxy.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(args[1]) || types.length != count || (count == 1 && types[0] == Map.class)) {
				continue;
			}
			Object[] values = new Object[count];
			for (int i = 0; i < count; i++) {
				String text = args[i + 2];
				values[i] = types[i] == int.class ? Integer.valueOf(text) : types[i] == byte[].class ? text.getBytes(SECProxy.getByteCharSet()) : text;
			}
			SECCommandResult result = (SECCommandResult) method.invoke(proxy, values);
			System.out.println(result.getMap());
			return;
		}
		System.out.println("no method " + args[1] + " with " + count + " arguments");
	}
}
