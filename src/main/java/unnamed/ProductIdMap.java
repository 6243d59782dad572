package unnamed;

import java.util.HashMap;

/** Mapowanie CentrTowId na TowId */
public class ProductIdMap extends HashMap<Integer, Integer> {
}
