package com.melteza.vlcc;

import android.os.Looper;

import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the stub back end (stubs/backend) in its own JVM for the tests, and reads and writes its database. */
public class Backend {
    /**
     * H2 reached over TCP on loopback. The in-memory database lives inside the back-end process,
     * so its contents last only while that process runs.
     */
    static final String DB = "jdbc:h2:tcp://127.0.0.1:9092/mem:clinic";

    /** Starts the back end once per JVM (a system property marks it, since Robolectric reloads classes). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("backend.started") != null) return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("backend.classpath"),
                "-Dbackend.keystore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Dmail.smtp.host=127.0.0.1", "-Dmail.smtp.port=" + ServerSetupTest.SMTP.getPort(),
                "stubs/backend/ClinicBackend.java").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Echoes the back end's output until it reports ready. If the process dies first, readLine
        // returns null and the isAlive check below fails the start.
        for (String line; (line = out.readLine()) != null && !line.contains("backend ready"); ) System.out.println(line);
        if (!p.isAlive()) throw new IllegalStateException("back end did not start");
        // Keeps reading output after startup, so the child never blocks on a full pipe.
        Thread drain = new Thread(() -> { try { while (out.readLine() != null) { } } catch (Exception ignored) { } });
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // The property holds the pid, which stop() reads back to find the process.
        System.setProperty("backend.started", String.valueOf(p.pid()));
    }

    /** Stops the back end, as a server that can't be reached; the next reset starts it again. */
    public static void stop() throws Exception {
        // Call only after start(). With the property cleared, Long.getLong returns null and
        // unboxing it throws.
        ProcessHandle p = ProcessHandle.of(Long.getLong("backend.started")).get();
        p.destroy();
        // Waits for the process to exit, so a following start() does not overlap the old one.
        p.onExit().get();
        System.clearProperty("backend.started");
    }

    /** Empties every table, then runs the given statements. */
    public static void reset(String... sql) throws Exception {
        start();
        // RESTART IDENTITY makes generated ids start again from their first value in every test.
        List<String> tables = column("SELECT table_name FROM information_schema.tables WHERE table_schema='public'");
        try (Connection c = connect(); Statement s = c.createStatement()) {
            for (String t : tables) s.execute("TRUNCATE TABLE " + t + " RESTART IDENTITY");
            for (String q : sql) s.execute(q);
        }
    }

    /** The first column of every row the query returns. */
    public static List<String> column(String sql) throws Exception {
        List<String> values = new ArrayList<>();
        try (Connection c = connect(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(sql)) {
            while (r.next()) values.add(r.getString(1));
        }
        return values;
    }

    static Connection connect() throws Exception {
        Properties user = new Properties();
        user.setProperty("user", "sa");
        return new org.h2.Driver().connect(DB, user);
    }

    /** Lets background tasks and the main looper run until the condition holds (ten seconds at most). */
    public static void await(BooleanSupplier condition) throws Exception {
        // 200 rounds of 50 ms make the ten-second limit.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
    }
}
