/*
 * Builds and sends a pin recovery e-mail over SMTP with JavaMail. sendMail takes a Session from
 * getSession, whose Authenticator supplies the fixed sender credentials, addresses the message to
 * the single address given to the constructor, and puts the pin into an HTML body part. It blocks
 * until the SMTP exchange ends and reports success or any failure as a boolean rather than
 * throwing.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;

import com.norverio.filefolderlocker.R;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A mail helper class for sending mails based on mail Id provided by a user
 */
public class Mail {
    private Activity activity;
    private String address, pin;

    public Mail(Activity activity, String address, String pin) {
        this.address = address;
        this.pin = pin;
        this.activity = activity;
    }

    public boolean sendMail() {
        try {
            // A one-element array; converting it throws AddressException on a malformed address,
            // which the catch turns into false.
            String[] toArr = {address};
            Message message = new MimeMessage(getSession());
            message.setFrom(new InternetAddress("support@mailer.example"));
            InternetAddress[] toAddress = new InternetAddress[toArr.length];

            // To get the array of addresses
            for (int i = 0; i < toArr.length; i++) {
                toAddress[i] = new InternetAddress(toArr[i]);
            }

            message.setRecipients(Message.RecipientType.TO, toAddress);
            // The subject starts with the app_name string resource.
            message.setSubject(activity.getString(R.string.app_name) + " Pin Recovery : ");

            //content send
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setContent(getSendContent(pin), "text/html");

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
            message.setContent(multipart);

            // Transport.send connects with the session's properties and authenticator, sends, and
            // closes the connection.
            Transport.send(message);
            System.out.println("Mail Sending Done");
            return true;
        } catch (Exception e) {
            System.out.println("Mail Exception: " + e.getMessage());
            return false;
        }

    }

    private Session getSession() {
        Authenticator authenticator = new Authenticator();
        Properties properties = new Properties();
        // The submitter is read from the authenticator so it always matches the login user name.
        properties.setProperty("mail.smtp.submitter", authenticator.getPasswordAuthentication().getUserName());
        properties.setProperty("mail.smtp.auth", "true");
        properties.setProperty("mail.smtp.starttls.enable", "true");

        // Host and port come from JVM system properties of the same names when set, otherwise from
        // the defaults here, port 25.
        properties.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.mailer.example"));
        properties.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));

        return Session.getInstance(properties, authenticator);

    }

    /**
     * JavaMail calls getPasswordAuthentication when the server asks for login, which happens
     * because mail.smtp.auth is true; the same object is returned every time.
     */
    private class Authenticator extends javax.mail.Authenticator {
        private PasswordAuthentication authentication;

        public Authenticator() {
            super();
            this.authentication = new PasswordAuthentication(
                    "support@mailer.example", "YOUR_SMTP_PASSWORD");

        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
            return authentication;
        }
    }

    /**
     * The pin is placed into the HTML exactly as given, between italic tags.
     */
    private String getSendContent(String pin) {
        return "<html><body>" + "<p>Dear user,</p>"
                + "<p>" + "Thank you for using our Application." + "</p>"
                + "<p>" + "This message serves as confirmation that you are now able to reset your password."
                + "</p>" +
                "<p><b>Your PIN is: </b><i>" + pin + "</i></p>" +
                "</body></html>";
    }
}
