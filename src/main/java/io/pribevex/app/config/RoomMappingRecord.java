package io.pribevex.app.config;

import java.util.HashMap;
import java.util.List;

/**
 * Room mapping entry: maps keys to lists of integer values.
 */
public class RoomMappingRecord extends HashMap<String,List<Integer>> {

}
