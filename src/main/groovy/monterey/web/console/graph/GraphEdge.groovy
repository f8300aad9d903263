/*
 * Abstract edge base: source and destination strings plus a free-form string attribute map.
 */
package monterey.web.console.graph

abstract class GraphEdge {

    public Map<String,String> attributes = new HashMap<String,String>()

    public String source
    public String destination
}
