/*
 * Builds a graph of a network's venues and actors for one HTTP session, rebuilding it on
 * construction and on each refresh call.
 */
package monterey.web.console.graph

import monterey.brooklyn.Actor
import monterey.brooklyn.MontereyNetwork
import monterey.brooklyn.Venue
import org.codehaus.groovy.grails.web.servlet.mvc.GrailsHttpSession

public class MontereyUserGraphSession extends UserGraphSession {
    
    MontereyNetwork monterey
	    
    public MontereyUserGraphSession(GrailsHttpSession session, MontereyNetwork network) {
        super(session)
        monterey = network
        // Runs after monterey is set, since refresh reads it.
        refresh()
    }
    
    public void refresh() {
        ArborGraphBuilder g = []
        monterey.venues.each {
             if (it in Venue) g.newVenue(it)
        }
        // Children that aren't Actor instances are skipped.
        monterey.actors.ownedChildren.each {
             if (it in Actor) g.newActor(it)
        }
        currentGraph = g
    }

    public String getNwid() {
        // Null when no network is set.
        return monterey?.id
    }
}
