/*
 * Keeps one user's filtered view of a graph. The static create method builds a Monterey-backed
 * session, or a mock one when no network is given, and registers it under a random id so that
 * retrieve can find it again. The registry is a map stored on the HTTP session, or a single static
 * map shared by every caller that has no session. Per-type visibility flags, set from request
 * parameters, decide which nodes and edges filterGraphMap lets through when getGraphAsMap reads
 * the current graph builder's map.
 */
package monterey.web.console.graph

import brooklyn.util.IdGenerator
import monterey.brooklyn.MontereyNetwork
import org.codehaus.groovy.grails.web.servlet.mvc.GrailsHttpSession
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** a user's view of a graph, with per-type visibility settings;
 * kept in the http session if there is one, else in a static map */
public abstract class UserGraphSession {

    final static Logger logger = LoggerFactory.getLogger(UserGraphSession.class)
    
    /**
     * Used only when no HTTP session is given, so every sessionless caller shares it; this class
     * never removes entries.
     */
    static Map<String,UserGraphSession> unsessionedMap = Collections.synchronizedMap([:])
    
    /**
     * Random eight-character key under which create registers this instance and retrieve looks it
     * up.
     */
    String uid = IdGenerator.makeRandomId(8)
    GrailsHttpSession session
    
    ArborGraphBuilder currentGraph
    Map visibility = [ venue: true, actor: true, broker: false, topic: false ]
            
    public UserGraphSession(
            GrailsHttpSession session) {
        this.session = session
    }

    abstract String getNwid()
    
    ////////////////////////////////
    // STATIC METHODS
    // 
    // (creation and lookup methods)
    //
    // persistence is in session if session; else in static map
    
    private static Map<String,UserGraphSession> getLookupSource(GrailsHttpSession session) {
        Map lookup = null
        if (session) {
            // Locking the session makes the check-and-create of the per-session map a single step,
            // so two concurrent requests cannot each install a separate map and lose one
            // registration.
            synchronized (session) {
                lookup = session.userGraphSessionMap
                if (lookup==null) {
                    lookup = [:]
                    session.userGraphSessionMap = lookup
                }
            }
        } else {
            lookup = unsessionedMap
        }
        return lookup
    }
    
    public static UserGraphSession retrieve(GrailsHttpSession session, String uid) {
        logger.info "retrieving graph session "+uid
        if (uid==null) return null
        def result = getLookupSource(session).get(uid)
        if (!result) logger.warn "no graph "+uid+" known for current session"
        logger.info "  retrieved "+result
        return result
    }
    
    public static UserGraphSession create(GrailsHttpSession session, MontereyNetwork monterey) {
        def lookup = getLookupSource(session)
        UserGraphSession result
        // By Groovy truth, a null network yields a mock session.
        if (monterey) {
            result = new MontereyUserGraphSession(session, monterey)
        } else {
            result = new MockUserGraphSession(session)
        }
        lookup.put(result.uid, result)
        logger.info "New graph session "+result+" on "+monterey+" for "+session
        return result
    }

    ////////////////////////////////
    // VISIBILITY

    final static Map VISIBILITY_PLURAL_NAMES = [ venue:'Venues', actor:'Actors', broker:'Brokers', topic:'Topics' ]
        
    /**
     * Returns null for any type outside the four listed.
     */
    public static String getVisibilityPluralLabel(String s) { return VISIBILITY_PLURAL_NAMES.get(s) }
        
    public void setVisibility(Map params) {
        // Copies the keys so that only the four known types are read from params; any other
        // parameter is ignored.
        def k = [] + visibility.keySet()
        logger.info "setting visibility from "+params
        for (String o in k) {
            def v = params[o]
            if (v==null) continue
            // Accepts booleans or case-insensitive strings; for example, [broker:'TRUE',
            // topic:'yes'] turns brokers on and leaves topics unchanged, with only a debug
            // message.
            if (v==true || v==Boolean.TRUE || 'true'.equalsIgnoreCase(v)) {
                visibility[o] = true
            } else if (v==false || v==Boolean.FALSE || 'false'.equalsIgnoreCase(v)) {
                visibility[o] = false
            } else {
                logger.debug("WARNING: unknown visibility setting '${v}' for ${o}, ignoring")
            }
        }
        logger.info "visibility now: "+visibility
    }
    
    /** removes nodes and links from the graphAsMap which are not permitted in this view; called by {@link #getGraphAsMap} */
    public Map filterGraphMap(Map graphAsMap) {
        def map = [:]
        if (graphAsMap) {
            def nodes = graphAsMap.nodes
            if (!nodes) nodes = [:]
            def edges = graphAsMap.edges
            if (!edges) edges = [:]
            map.nodes = [:]
            map.edges = [:]
            nodes.each { k,v ->
                def viz = visibility.get(v.type)
                // A node type with no visibility entry is still kept, but its edges are dropped
                // below, because a null lookup counts as hidden there.
                if (viz==null) {
                    logger.warn("WARNING: no visibility defined for node ${v} of type ${v.type}; including node but edges may be suppressed")
                    viz=true
                }
                if (viz) map.nodes.put(k,v)
            }
            // Edges are keyed by source node id, and each value maps destination ids to edge data;
            // an edge survives only if both its source type and its destination type are visible.
            edges.each { k,v ->
                def n = nodes.get(k)
                def viz = visibility.get(n.type)
                if (viz) {
                    // nodes contain links; first link has to be to a visible node, but we also don't 
                    // expose visible nodes connecting *to* non-visible nodes so check we're allowed it.
                    def dests = [:]
                    v.each { ek, ev ->
                        def en = nodes.get(ek)
                        def eviz = visibility.get(en.type)
                        if (eviz) {
                            dests.put(ek, ev)
                        }
                    }
                    // A source whose destinations are all hidden gets no edges entry at all,
                    // rather than an empty map.
                    if (dests) {
                        map.edges.put(k, dests)
                    }
                }
            }
        }
        logger.info("filtering graph for: "+visibility)
        return map
    }
        
    ////////////////////////////////
    // API DATA EXTRACTORS
    
    /** returns the current graph as a map, filtered by visibility */
    public Map getGraphAsMap() {
        // currentGraph must be set before this is called.
        return filterGraphMap(currentGraph.asGraphMap())
    }
    
    /** refreshes the graph, if required; does nothing here */
    public void refresh() {}
  
}
