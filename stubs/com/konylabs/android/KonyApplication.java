// Stand-in for the host runtime's application class, which no registry serves: only its logger, written from the library's calls.
package com.konylabs.android;

public class KonyApplication {

    private static final Logger LOGGER = new Logger();

    public static Logger getKonyLoggerInstance() {
        return LOGGER;
    }

    public static class Logger {
        public void ь044C044C044C044Cь044Cь(int level, String tag, String message) {
            System.out.println(level + " " + tag + ": " + message);
        }
    }
}
