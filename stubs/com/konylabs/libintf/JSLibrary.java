// Stand-in for the host runtime's library base class, which no registry serves.
package com.konylabs.libintf;

public abstract class JSLibrary {

    public abstract Object[] execute(String method, Object[] parameters);
}
