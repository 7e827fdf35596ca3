/*
 * Checks that Hello.main prints exactly "Testing Hello !!" by swapping System.out for an in-memory
 * stream.
 */
package uig.net.active.mq;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HelloTest {

	@Test
	public void printsItsGreeting() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Hello.main(new String[0]);
		} finally {
			// Restores the real System.out even if main throws, so later tests print normally.
			System.setOut(out);
		}
		assertEquals("Testing Hello !!", printed.toString().trim());
	}
}
