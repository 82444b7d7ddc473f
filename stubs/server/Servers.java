// Replacement servers of stubs/: starts the API server (127.0.0.1:8089) and the signalling server
// (127.0.0.1:8090). Tests call startOnce(); standalone: mvn -q compile exec:java -Dexec.mainClass=server.Servers
package server;

public class Servers {
    /**
     * Starts both servers once per JVM; they are never stopped. The mark is a system property, as
     * Robolectric may load this class once per sandbox.
     */
    public static synchronized void startOnce() {
        if (Boolean.getBoolean("livetalk.servers.started")) return;
        try {
            ApiServer api = new ApiServer();
            api.start();
            new SignallingServer(api::roomClosed).start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("livetalk.servers.started", "true");
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("API server on http://127.0.0.1:" + ApiServer.PORT + "/, signalling on http://127.0.0.1:" + SignallingServer.PORT);
        Thread.currentThread().join();
    }
}
