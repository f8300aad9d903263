/*
 * Builds the model map shared by pages: the network id is taken from the first of params, request
 * or session holding it, then every parameter whose name starts with the controller name is copied
 * in.
 */
package monterey.web.console

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MontereyWebBase {
	private static final Logger logger = LoggerFactory.getLogger(MontereyWebBase)

    public static final String CURRENT_MONTEREY_NETWORK_ID = "nwid"

	/**
	 * Map of model properties for all pages
	 */
	protected Map variables() {
		def map = [:]

		setIfUnset(map, CURRENT_MONTEREY_NETWORK_ID)

		params.each { k,v ->
			if (k.startsWith(controllerName)) {
				map[k] = v
			}
		}
		return map
	}

	protected setIfUnset(Map m, String field) {
		// An existing non-null entry is kept and null returned.
		if (m[field] != null) {
			return null
		}

		def v = findField(field)
		if (v != null) {
			m[field] = v
		}
		return v
	}

	protected findField(String field) {
		if (params[field] != null) {
			return params[field]
		}

		if (request[field] != null) {
			return request[field]
		}

		if (session[field] != null) {
			return session[field]
		}

		return null
	}
}
