/*
 * Builds one JavaMail session bound to Gmail's SMTP server with authentication and STARTTLS, and
 * sends plain-text messages through it. The session's authenticator returns the constructor's user
 * and password whenever the transport asks, so sendMail does no login of its own.
 */
package com.peltalia.harvest.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail over Gmail's SMTP server (STARTTLS on port 587) with the sender's credentials.
 */
public class GmailSender {
    private static final String SMTP_HOST = "smtp.gmail.com";
    private final Session session;

    public GmailSender(final String user, final String password) {
        Properties props = new Properties();
        props.put("mail.smtp.host", SMTP_HOST);
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        session = Session.getInstance(props, new javax.mail.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /**
     * Synchronized, so one sender's messages go out one at a time. InternetAddress.parse reads
     * recipients as a comma-separated list; a malformed address or a failed send is thrown to the
     * caller and is not retried.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject);
        message.setText(body);
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        Transport.send(message);
    }
}
