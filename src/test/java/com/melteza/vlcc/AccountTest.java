/*
 * Robolectric tests drive the real login, registration and forgotten-password activities against a
 * database seeded and queried through Backend and a local GreenMail SMTP server. Each test starts
 * from the ASHA account, clicks buttons and waits through Backend.await for the background tasks.
 * It then checks toasts, the next started activity, rows read back with Backend.column and the
 * mails received. Helpers reach the other screens by clicking the login screen's buttons, so the
 * intents under test are the ones the app itself builds.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and reset the password through the login, registration and forgotten-password screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The one account every test starts with; the login tests use its email and password, and
     * registering that same email is expected to be refused.
     */
    static final String ASHA = "INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name,"
            + " vlcc_customer_profile_email, vlcc_customer_profile_password) VALUES (7, 'Asha Rao', 'asha@mail.example', 'secret1')";

    GreenMail greenMail;

    @Before
    public void setUp() throws Exception {
        // A fresh GreenMail server for each test, so the mail counts in assertMail start from
        // zero.
        greenMail = new GreenMail(ServerSetupTest.SMTP);
        greenMail.setUser("noreply@signup.example", "MAIL_PASSWORD");
        greenMail.setUser("sender@mail.example", "MAIL_PASSWORD");
        greenMail.start();
        System.setProperty("mail.smtp.password", "MAIL_PASSWORD");
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        Backend.reset(ASHA);
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees its port for the next setUp.
        greenMail.stop();
    }

    @Test
    public void logInOpensHome() throws Exception {
        Activity home = logIn(Robolectric.buildActivity(VlccLogin.class).setup().get(), "asha@mail.example", "secret1");
        assertEquals("Asha Rao", home.getIntent().getStringExtra("name"));
        assertEquals("asha@mail.example", home.getIntent().getStringExtra("email"));
        // After a login, the session preference must hold the email, which VlccLogin writes on
        // success.
        assertEquals("asha@mail.example", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Session", Context.MODE_PRIVATE).getString("UserName", null));
    }

    @Test
    public void logInRejectsWrongPasswordAndEmptyField() throws Exception {
        VlccLogin login = Robolectric.buildActivity(VlccLogin.class).setup().get();
        type(login, R.id.email, "asha@mail.example");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // The wrong-password toast appears only after the background request, hence the await; the
        // empty-field toast below comes straight from the click.
        Backend.await(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.password, "");
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerReturnsToLoginPrefilled() throws Exception {
        Registration reg = openRegistration();
        fillRegistration(reg, "Ravi Kumar", "ravi@mail.example", "pass12", "pass12");
        Intent back = submit(reg);
        assertEquals("Thanks For Registration", ShadowToast.getTextOfLatestToast());
        // Building the login screen from the intent that Registration started shows that the typed
        // email and password are passed back as extras.
        VlccLogin login = Robolectric.buildActivity(VlccLogin.class, back).setup().get();
        assertEquals("ravi@mail.example", text(login, R.id.email));
        assertEquals("pass12", text(login, R.id.password));
        // Every registration field must reach the stored row; the picker's zero-based month 4
        // shows up as 05 in the stored value.
        assertEquals(Arrays.asList("Ravi Kumar|9876543210|1990-05-12|MALE|REF7"), Backend.column(
                "SELECT CONCAT_WS('|', vlcc_customer_profile_name, vlcc_customer_profile_mobile, vlcc_customer_profile_dob,"
                + " vlcc_customer_profile_gender, vlcc_customer_profile_ref) FROM vlcc_customer_profile"
                + " WHERE vlcc_customer_profile_email = 'ravi@mail.example'"));
        // The sign-up mail must arrive, and its body must not contain the password.
        assertFalse(assertMail(1, "SignUp Confirmation", "ravi@mail.example").contains("pass12"));
    }

    @Test
    public void registrationReportsAnUnreachableServer() throws Exception {
        Registration reg = openRegistration();
        fillRegistration(reg, "Ravi Kumar", "ravi@mail.example", "pass12", "pass12");
        // Stopping the backend before the click makes the registration request fail.
        Backend.stop();
        reg.findViewById(R.id.submit).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Due to Some Technical Problem"));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void registrationRejectsKnownEmailMissingNameAndDifferentPasswords() throws Exception {
        Registration reg = openRegistration();
        fillRegistration(reg, "Asha R", "asha@mail.example", "pass12", "pass12");
        // submit still expects a return to the login screen, so a refused duplicate also navigates
        // back.
        submit(reg);
        assertEquals("You are Already Exists...Please Login", ShadowToast.getTextOfLatestToast());

        reg = openRegistration();
        fillRegistration(reg, "", "new@mail.example", "pass12", "pass12");
        // The name and password checks run before any request, so their toasts are read without
        // waiting.
        reg.findViewById(R.id.submit).performClick();
        assertEquals("You have to Enter your name !!!", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.name, "New One");
        type(reg, R.id.cpass, "pass13");
        reg.findViewById(R.id.submit).performClick();
        assertEquals("Password Must be Same !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
        // Only the seeded email remains, so none of the three attempts added a row.
        assertEquals(Arrays.asList("asha@mail.example"), Backend.column("SELECT vlcc_customer_profile_email FROM vlcc_customer_profile"));
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        ForgetPassword forget = openForgetPassword();
        type(forget, R.id.email, "asha@mail.example");
        type(forget, R.id.pass, "newpass");
        type(forget, R.id.cpass, "newpass");
        forget.findViewById(R.id.enter).performClick();
        // Waits for the navigation back to login without consuming it; getNextStartedActivity
        // below takes it.
        Backend.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("Open the link sent to your email to confirm the new password", ShadowToast.getTextOfLatestToast());
        // Two mails are expected, a reset notice and a confirmation link. Neither the notice nor
        // the stored password holds the new password yet.
        assertFalse(assertMail(2, "Password Reset", "asha@mail.example").contains("newpass"));
        assertEquals(Arrays.asList("secret1"), Backend.column("SELECT vlcc_customer_profile_password FROM vlcc_customer_profile"));
        // The greedy leading .* makes the group capture the last https URL in the confirmation
        // body.
        String link = assertMail(2, "Confirm your new password", "asha@mail.example").replaceAll("(?s).*(https://\\S+).*", "$1");
        // Opening the link must answer "1", and the login below must then succeed with the new
        // password.
        assertEquals("1", new String(new URL(link).openStream().readAllBytes()));
        Intent back = shadowOf(forget).getNextStartedActivity();
        assertEquals(VlccLogin.class.getName(), back.getComponent().getClassName());
        VlccLogin login = Robolectric.buildActivity(VlccLogin.class, back).setup().get();
        logIn(login, "asha@mail.example", "newpass");
    }

    @Test
    public void resetPasswordOfUnknownEmail() throws Exception {
        ForgetPassword forget = openForgetPassword();
        type(forget, R.id.email, "nobody@mail.example");
        type(forget, R.id.pass, "newpass");
        type(forget, R.id.cpass, "newpass");
        forget.findViewById(R.id.enter).performClick();
        // An unknown email is reported only after the request, and the screen stays in place.
        Backend.await(() -> "User Does't Exists !!!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    /**
     * Fills both fields, clicks login, waits until an activity has started, checks that it is the
     * home screen and returns that screen built from the same intent.
     */
    private Activity logIn(VlccLogin login, String email, String password) throws Exception {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        // peek leaves the intent queued so the next line can take it.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VLCCArcMenuActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VLCCArcMenuActivity.class, next).setup().get();
    }

    private Registration openRegistration() {
        VlccLogin login = Robolectric.buildActivity(VlccLogin.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // The registration screen is built from the intent the register button started, not from
        // one made by hand.
        return Robolectric.buildActivity(Registration.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private ForgetPassword openForgetPassword() {
        VlccLogin login = Robolectric.buildActivity(VlccLogin.class).setup().get();
        login.findViewById(R.id.forgetpass).performClick();
        return Robolectric.buildActivity(ForgetPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills every registration input; the date goes through the real DatePickerDialog, and idling
     * the main looper runs anything its OK click posted before the reference field is typed.
     */
    private void fillRegistration(Registration reg, String name, String email, String password, String again) {
        type(reg, R.id.name, name);
        type(reg, R.id.emailid, email);
        type(reg, R.id.pass, password);
        type(reg, R.id.cpass, again);
        type(reg, R.id.mobile, "9876543210");
        reg.findViewById(R.id.radiomale).performClick();
        reg.findViewById(R.id.dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(reg, R.id.ref, "REF7");
    }

    private Intent submit(Registration reg) throws Exception {
        reg.findViewById(R.id.submit).performClick();
        Backend.await(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent back = shadowOf(reg).getNextStartedActivity();
        assertEquals(VlccLogin.class.getName(), back.getComponent().getClassName());
        return back;
    }

    /** The text of the mail with that subject, once the given number of mails has come. */
    private String assertMail(int count, String subject, String to) throws Exception {
        // Waits up to ten seconds for count mails; the exact-count assert then fails if more
        // arrived, and only the first recipient of the matching mail is checked.
        greenMail.waitForIncomingEmail(10000, count);
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(count, mails.length);
        for (MimeMessage mail : mails) {
            if (mail.getSubject().equals(subject)) {
                assertEquals(to, mail.getAllRecipients()[0].toString());
                return GreenMailUtil.getBody(mail);
            }
        }
        throw new AssertionError("no mail: " + subject);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
