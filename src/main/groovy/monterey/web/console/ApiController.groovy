/*
 * Exposes HTTP endpoints that register venues, create actors and report venue locations and actor
 * attributes or usage as JSON, all delegated to graphService. Missing required parameters give
 * status 400 and a plain-text message. The two per-venue reports first build venue display names,
 * then seed a TreeMap with an empty entry per display name. Values are then filed under the
 * display name of each actor's venue.
 */
package monterey.web.console

import grails.converters.JSON
import monterey.actor.ActorRef
import monterey.web.console.table.LocationSummary

/**
 * HTTP API for monterey functions, such as registering venues and creating actors.
 */
class ApiController {
	/**
	 * Supplies every venue, location, actor and attribute lookup used by these actions; the
	 * controller keeps no state of its own.
	 */
	def graphService
	  
	// Verify that the correct HTTP method (GET, PUT, POST, DELETE) 
	// is used when calling each remote method
	static allowedMethods = [
		createActor: 'POST',
		getOrCreateActor: 'POST',
		registerVenue: 'POST'
	]
	
	// TODO: render an API doc page
	def index = {
		render 'Good place to render API docs?'
	}
	
	// curl -v -d 'venueId=MyVenue&jmxUrl=MyJmxUrl&locationId=MyLocation' http://localhost:8080/<appname>/api/registerVenue
	def registerVenue = {
		if (params?.venueId == null || params?.jmxUrl == null) {
			response.status = 400
			return render('Request must provide venueId and jmxUrl')
		}
		def venue = graphService.registerVenue(params?.venueId, params?.jmxUrl, params?.locationId)
		return render(venue.id)
	}
	/**
	 * Both actions share lookupActor and differ only in whether an existing actor may be reused.
	 */
	def createActor = { lookupActor(params, false) }
	def getOrCreateActor = { lookupActor(params, true) }
	
	def getLocationOfAllVenues = {
		return render(graphService.lookupLocationOfAllVenues() as JSON)		
	}
	
	def getAttributeOfAllActors = {
		String attribute = params?.attribute
		if (attribute == null) {
			response.status = 400
			return render('Request must provide attribute')
		}
		
		return render(graphService.lookupAttributeOfAllActors(attribute) as JSON)
	}
	
	def getAttributeOfAllActorsByVenue = {
		String attribute = params?.attribute
		String actorType = params?.actorType
		if (actorType == '')
			actorType = null
		if (attribute == null) {
			response.status = 400
			return render('Request must provide attribute')
		}

		def venues = graphService.lookupVenueOfAllActors()
		
		// Associate values with source names if requested
		def venueDisplayNames = getVenueDisplayNames(venues, params.boolean('includeLocationInName'))
		
		Map<String, Map<String, Object>> result = new TreeMap()
		venueDisplayNames.each { venue ->
			result.put(venue.value, [:])
		}
		
		graphService.lookupAttributeOfAllActors(attribute, actorType).each {
			def actor = it.key
			def value = it.value
			def venue = venues.get(actor)
			// Actors with no known venue, or whose venue has no display name, are left out of the
			// result.
			if (venue != null && venueDisplayNames.containsKey(venue)) {
				String venueDisplayName = venueDisplayNames.get(venue)
				Map inVenue = result.get(venueDisplayName)
				inVenue.put(actor, value)
			}	
		}
		
		return render(result as JSON)
	}
	
	/**
	 * Sums each usage attribute over all actors in a venue, so the result maps display name to
	 * attribute totals.
	 */
	def getUsageOfAllActorsByVenue = {
		String attribute = params?.attribute
		if (attribute == null) {
			response.status = 400
			return render('Request must provide attribute')
		}
		
		Map usage = graphService.lookupUsageOfAllActorsBySource()
		Map venues = graphService.lookupVenueOfAllActors()
		
		// Associate values with source names if requested
		def venueDisplayNames = getVenueDisplayNames(venues, params.boolean('includeLocationInName'))
		
		Map<String, Map<String, Object>> result = new TreeMap()
		venueDisplayNames.each { venue ->
			result.put(venue.value, [:])
		}
		
		for (entry in usage.entrySet()) {
			String actor = entry.getKey()
			for (subentry in entry.getValue().entrySet()) {
				String attributeName = subentry.getKey()
				def val = subentry.getValue()
				String venueName = venues.get(actor)
				if (venueName != null && venueDisplayNames.containsKey(venueName)) {
					String venueDisplayName = venueDisplayNames.get(venueName)
					Map fromVenue = result.get(venueDisplayName)
					def oldval = fromVenue.get(attributeName)
					// For example, two actors in one venue reporting 3 and 4 for the same
					// attribute give 7 for that venue.
					def newval = (oldval != null) ? (oldval+val) : val
					fromVenue.put(attributeName, newval)
				}
			}
		}
		
		return render(result as JSON)
	}
	
	/**
	 * Provide display names for all venues.  If requested, include each venue's location.
	 */
	private Map<String,String> getVenueDisplayNames(Map venues, includeLocationInName=false) {
		def venueDisplayNames = [:]
		// With locations, keys come from the location lookup rather than from the venues argument;
		// a venue v1 at location London becomes London-v1, or stays v1 if it has no location.
		if (includeLocationInName) {
			graphService.lookupLocationOfAllVenues().each {
				String venue = it.key
				LocationSummary location = it.value
				String displayName = (location != null) ? location.displayName + '-' + venue : venue
				venueDisplayNames.put(venue, displayName)
			}
		} else {
			venues.values().each { venue -> venueDisplayNames.put(venue, venue) }
		}
		return venueDisplayNames
	}
	
	private void lookupActor(Map params, boolean lookup=true) {
		def actorType = params?.actorType
		def venueId = params?.venueId
		// Absent or any value other than a case-insensitive true gives false.
		Boolean immovable = Boolean.parseBoolean(params?.immovable)
		def id = params?.id
		if (actorType == null || id == null) {
			response.status = 400
			render('Request must provide actorClass and id')
			return
		}

		def ignored = ['actorClass', 'id', 'venueId', 'action', 'controller']
		// Every other request parameter is handed on as actor configuration.
		def config = params.findAll { !ignored.contains(it.key) }
		ActorRef actorRef = null

		// When lookup is true an existing actor with this id may be returned instead of a new one.
		if (lookup)
			actorRef = graphService.getOrCreateActor(id, actorType, immovable, config, venueId)
		else
			actorRef = graphService.createActor(id, actorType, immovable, config, venueId)
			
		render(actorRef.getId())		
	}
}
