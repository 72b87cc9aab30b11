package com.taltavik.framework;

import java.util.HashMap;

/** A keyed list: sounds by id, event parameters by name, pooled objects. */
public class GameList extends HashMap<Object, Object> {
}
