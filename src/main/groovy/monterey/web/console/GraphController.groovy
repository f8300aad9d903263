/*
 * Grails controller that serves a graph view as HTML pages and as JSON for AJAX calls. Each action
 * works through a per-user UserGraphSession, which the private getter finds or creates from the
 * graph id and network id carried in request params or the HTTP session, then writes back to both.
 * Page actions merge that session into the model from variables(), while the JSON actions return
 * the graph map or the visibility settings.
 */
package monterey.web.console

import grails.converters.JSON
import monterey.brooklyn.MontereyNetwork
import monterey.web.console.graph.GraphBuilder
import monterey.web.console.graph.UserGraphSession
import monterey.web.console.util.MontereyNetworkMgmtUtil
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Controller to show a graph view
 */
class GraphController extends MontereyWebBase {

    public static final Logger logger = LoggerFactory.getLogger(GraphController.class)

    // injected 
    ManagementContextService managementContextService
    
    UserGraphSession userGraphSession
    
    public final static String GRAPH_SESSION_ID = "graphid"

    /**
     * Introductory page for graph view.
     */
    def index = {
        logger.info("index ${userGraphSession}")
        return variables() + [networks: MontereyNetworkMgmtUtil.allMontereyNetworks]
    }
    
    /** AJAX call for interior */
    def pane = {
        logger.info("PANE ${userGraphSession} params ${params}")
        return variables()
    }

    def reset = {
        clear()
        return render(view: 'index', model: variables())
    }

    /**
     * Swaps in a new graph session that is created with no network, and sets it as the current
     * one.
     */
    def random = {
        userGraphSession = UserGraphSession.create(session, null)
        return render(view: 'index', model: variables())
    }

    
    def getVisibility = {
        return render( userGraphSession.visibility as JSON )
    }
    
    /**
     * Applies the request params to the visibility settings first, so the filtered graph returned
     * reflects them.
     */
    def adjustVisibilityAndGetGraph = {
        logger.info("adjusting visibility of ${userGraphSession} with ${params}")
        userGraphSession.setVisibility(params)
        return renderCurrentGraphAsJsonMap()
    }

    /**
     * An empty JSON object is returned rather than an error when no graph session exists.
     * Otherwise the graph is refreshed before it is serialised.
     */
    def getGraph = {
        if (!userGraphSession) {
            logger.warn "stale session requested (likely a browser is left open since a restart of this server)"
            return render( [:] as JSON )
        } else {
            userGraphSession.refresh()
            return render ( userGraphSession.getGraphAsMap() as JSON )
        }
    }
    
    protected Map variables() {
        // Stores the current graph id in both the session and params so later requests resolve the
        // same graph. If there is no graph session, both are set to null.
        session[GRAPH_SESSION_ID] = userGraphSession?.uid
        params[GRAPH_SESSION_ID] = userGraphSession?.uid
        return super.variables() + [graph: userGraphSession]
    }

    /**
     * Forgets the user's graph session and its id in params and session, so that the next request
     * starts a new graph.
     */
    protected void clear() {
        userGraphSession = null
        session[GRAPH_SESSION_ID] = null
        params.remove(GRAPH_SESSION_ID)
    }
    
    //////////////////////// PRIVATE METHODS ////////////////////////

    private Map<String, Map<String, Map<String, String>>> getAllGraphEdges() {
        Map<String, Map<String, Map<String, String>>> edges = new HashMap<String, Map<String, Map<String, String>>>() 
        GraphBuilder.getEdges(graphService.getAllActors()).each { 
            // Edges are grouped by source, then by destination. A repeated source/destination pair
            // keeps only the last edge's attributes.
            if (!edges.containsKey(it.source)) edges.put(it.source, new HashMap<String, Map<String, String>>())
            edges.get(it.source).put(it.destination, it.attributes)
        }
        return edges
    }

    private Map<String, Map<String, String>> getAllGraphNodes() {
        Map<String, Map<String, String>> nodes = new HashMap<String, Map<String, String>>()
        GraphBuilder.getNodes(graphService.getAllActorsAndVenues()).each { 
            nodes.put(it.id, it.attributes)
        }
        return nodes
    }
    
    private synchronized UserGraphSession getUserGraphSession() {
        if (userGraphSession==null) {
            // looks up the graph by id; if not found, or bound to another network, creates a new one
            String graphid = findField(GRAPH_SESSION_ID)
            
            userGraphSession = UserGraphSession.retrieve(session, graphid)
            
            String nwid = findField(CURRENT_MONTEREY_NETWORK_ID)
            // A new graph is built when none is found, or when a network id was requested that
            // differs from the found graph's. For example, a request for network "a" with a stored
            // graph on "b" yields a fresh graph for "a".
            if ((nwid && userGraphSession?.nwid!=nwid) || userGraphSession==null) {
                MontereyNetwork nw = null
                logger.info("monterey networks: "+MontereyNetworkMgmtUtil.getAllMontereyNetworks())
                if (nwid) nw = MontereyNetworkMgmtUtil.getMontereyNetwork(nwid)
                else nw = MontereyNetworkMgmtUtil.getOnlyMontereyNetwork()
                graphid = UserGraphSession.create(session, nw).uid
                logger.info("Created graph $graphid (network "+nw+") "+request.requestURI)
            } else {
                logger.info("Using default graph $graphid for "+request.requestURI)
            }
            
            // Re-reads the session under the final id, so the field holds the registered graph
            // whichever branch ran.
            userGraphSession = UserGraphSession.retrieve(session, graphid)

            params[GRAPH_SESSION_ID] = graphid
            params[CURRENT_MONTEREY_NETWORK_ID] = userGraphSession?.nwid
            session[GRAPH_SESSION_ID] = graphid
            session[CURRENT_MONTEREY_NETWORK_ID] = userGraphSession?.nwid            
        }
        
        return userGraphSession
    }

    private Object renderCurrentGraphAsJsonMap() {
        // Unlike getGraph, this does not refresh the graph and passes the map through the
        // visibility filter.
        return render ( userGraphSession.filterGraphMap(userGraphSession.getGraphAsMap()) as JSON )
    }
}
