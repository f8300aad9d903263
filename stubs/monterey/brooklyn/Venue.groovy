// Stand-in for Monterey's Venue entity (Monterey is not served): a registered venue and its location.
package monterey.brooklyn

import brooklyn.entity.Entity

class Venue extends Entity {
    final String jmxUrl
    final String location

    Venue(String venueId, String jmxUrl, String location) {
        super(venueId)
        this.jmxUrl = jmxUrl
        this.location = location
    }

    String getVenueId() { id }
}
