/*
 * Sends one HTML email through JavaMail. The class is its own Authenticator, so the session gets
 * the user and password given to the constructor. Callers set recipients, sender, subject and
 * body, then call send. The recipient array must be non-null, because send reads its length.
 */
package com.melteza.vlcc;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Mail extends Authenticator {

    private String user;
    private String password;
    private String[] to;
    private String from;
    private String subject;
    private String body;

    public Mail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void send() throws Exception {
        Properties props = new Properties();
        // SMTP host and port are not set here, so they come only from the copied system
        // properties.
        props.putAll(System.getProperties());
        props.put("mail.smtp.auth", "true");

        // Passing this makes the session call getPasswordAuthentication when SMTP auth is
        // required.
        Session session = Session.getInstance(props, this);

        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(from));
        InternetAddress[] addressTo = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addressTo[i] = new InternetAddress(to[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(subject);
        msg.setSentDate(new Date());
        // The body is sent as UTF-8 HTML, so any markup in it is rendered.
        msg.setContent(body, "text/html; charset=utf-8");

        Transport.send(msg);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
