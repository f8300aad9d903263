/*
 * Abstract node base: an id plus an attributes map, which the constructor replaces with a new map
 * seeded with x and y.
 */
package monterey.web.console.graph

abstract class GraphNode {

    public static final int ARBOR_BOUND = 1

    public Map<String,String> attributes
    public String id

    GraphNode() {
        // start every node at the layout bound on both axes
        def defaults = new HashMap()
        defaults.put("x", ARBOR_BOUND)
        defaults.put("y", ARBOR_BOUND)
        attributes = defaults
    }
}
