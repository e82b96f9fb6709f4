/*
 * Checks the forgotten-PIN mail against a local SMTP server. The saved PIN is mailed to the saved
 * address, nothing is sent without a network or a server, and the client switches to TLS when the
 * server offers it. The mail.smtp host and port system properties point the app's sending at the
 * test server and are cleared after each test.
 */
package com.norverio.filefolderlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

public class RecoveryMailTest extends Screens {
	private GreenMail smtp;

	@Before
	public void startSmtpServer() {
		// Port 0 lets the server take a free port, which is read back below.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// Registers an account for the sender address on the test server.
		smtp.setUser("support@mailer.example", "support@mailer.example", "YOUR_SMTP_PASSWORD");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void stopSmtpServer() {
		smtp.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	private static Activity forgotPin() throws Exception {
		savePinAndAddress();
		Activity login = launch();
		// On the login screen, button10 opens the recovery screen before any digit is tapped.
		tap(login, R.id.button10);
		return next(login);
	}

	@Test
	public void forgottenPinIsMailedToTheRecoveryAddress() throws Exception {
		Activity sendRecovery = forgotPin();
		// The recovery screen is expected to show the saved address.
		assertEquals("me@example.com", ((TextView) sendRecovery.findViewById(R.id.editText1)).getText().toString());
		tap(sendRecovery, R.id.button1);

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("me@example.com", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertTrue(GreenMailUtil.getBody(mails[0]).contains("1234"));
		assertEquals("Your Pin Send Successfully On Your Registered E-Mail", ShadowToast.getTextOfLatestToast());
		assertTrue(sendRecovery.isFinishing());
	}

	@Test
	public void noNetworkOrNoServerSendsNothing() throws Exception {
		Activity sendRecovery = forgotPin();
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the app refuses before contacting the server.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tap(sendRecovery, R.id.button1);
		assertEquals("check your Network connectivity", ShadowToast.getTextOfLatestToast());
		assertEquals(0, smtp.getReceivedMessages().length);

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// With the network back but the server stopped, sending fails and the screen stays open
		// for another try.
		smtp.stop();
		tap(sendRecovery, R.id.button1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry Your Pin Not  Send"));
		assertFalse(sendRecovery.isFinishing());
	}

	@Test
	public void thePinGoesOverTlsWhenTheServerOffersIt() throws Exception {
		smtp.stop();
		// A bare socket server on loopback replaces GreenMail, so the test can see the raw command
		// that follows the greeting.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
			// A one-element array carries the line out of the lambda, which cannot assign a local
			// variable.
			String[] afterHello = new String[1];
			Thread tlsServer = new Thread(() -> {
				try (Socket client = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
					Writer out = new OutputStreamWriter(client.getOutputStream());
					out.write("220 ready\r\n");
					out.flush();
					in.readLine();
					// Answers the client's hello with a multi-line reply that lists STARTTLS and
					// AUTH; the next line the client sends is recorded.
					out.write("250-localhost\r\n250-STARTTLS\r\n250 AUTH PLAIN LOGIN\r\n");
					out.flush();
					afterHello[0] = in.readLine();
				} catch (IOException ignored) {
				}
			});
			tlsServer.start();
			tap(forgotPin(), R.id.button1);
			// Waits for the server thread so that the recorded line is read only after the
			// exchange ends.
			tlsServer.join();
			assertEquals("STARTTLS", afterHello[0]);
		}
	}
}
