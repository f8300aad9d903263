/*
 * Defines an index action whose closure does nothing and returns null.
 */
package monterey.web.console

class VenueWorkrateController {
	def index = {
		null
	}
}
