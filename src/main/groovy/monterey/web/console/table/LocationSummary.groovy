/*
 * Summary of a venue's location as the API shows it: the name under which the location is displayed.
 */
package monterey.web.console.table

class LocationSummary {
    String displayName

    LocationSummary(location) {
        displayName = location as String
    }
}
