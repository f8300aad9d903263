/*
 * Builds a graph node for a venue, keyed by its venue id, drawn as a fixed blue dot with mass 1.
 */
package monterey.web.console.graph

import monterey.brooklyn.Venue

public class VenueGraphNode extends GraphNode {
    public static final def VENUE_MASS = 1

    VenueGraphNode(Venue venue) {
        this.id = venue.getVenueId()

        attributes.put("name", venue.displayName)
        attributes.put("color", "blue")
        attributes.put("mass", VENUE_MASS)
        // The fixed flag is stored as the string "true", not a boolean.
        attributes.put("fixed", "true")
        attributes.put("shape", "dot")
    }
}
