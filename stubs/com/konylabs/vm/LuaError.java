// Stand-in for the host runtime's script error, which no registry serves.
package com.konylabs.vm;

public class LuaError extends RuntimeException {

    public LuaError(int code, String name, String message) {
        super(code + " " + name + ": " + message);
    }
}
