// Starts the API and push stand-ins on loopback ports and prints the settings that point the app at them.
package stubs;

public final class StandIns {
    public static void main(String[] args) throws Exception {
        PushServer push = PushServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        ApiServer api = ApiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, push);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            api.stop();
            push.stop();
        }));
        System.out.println("-Dioc.api.url=" + api.url() + " -Dioc.push.host=127.0.0.1 -Dioc.push.port=" + push.port());
        System.out.flush();
        Thread.currentThread().join();
    }
}
