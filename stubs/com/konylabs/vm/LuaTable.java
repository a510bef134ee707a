// Stand-in for the host runtime's script table, which no registry serves: a JDK map that Java serialization writes and reads back.
package com.konylabs.vm;

import java.util.HashMap;

public class LuaTable extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;
}
