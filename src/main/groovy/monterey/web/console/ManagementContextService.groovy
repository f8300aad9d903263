/*
 * Gives web console code access to a Brooklyn management context, which is looked up only when
 * first needed. A context set directly on the instance is used first, then the shared static one,
 * then the servlet context attribute. The application, entity and lookup methods all go through
 * that lookup and return an empty list or null when no context is found.
 */
package monterey.web.console

import brooklyn.config.BrooklynServiceAttributes
import brooklyn.entity.Application
import brooklyn.entity.Entity
import brooklyn.management.ManagementContext
import org.codehaus.groovy.grails.web.context.ServletContextHolder
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This class provides a bridge over to the Brooklyn management context.
 */
class ManagementContextService {
    /**
     * Holds the context once it has been found; while it is still null, every call looks it up
     * again.
     */
    private ManagementContext managementContext
    /**
     * Shared instance, preferred over the servlet context attribute when set.
     */
    private static ManagementContext staticManagementContext
     public static final Logger logger = LoggerFactory.getLogger(ManagementContextService.class)

    Collection<Application> getApplications() {
        logger.info('Brooklyn mgmtCtxSvc getting applications for '+context+' ('+staticManagementContext+'): '+context?.applications)
        // A null context gives an empty list rather than null, so callers can iterate over the
        // result directly.
        return (context) ? context.applications : []
    }
    
    Collection<Entity> getEntities() {
        logger.info('Brooklyn mgmtCtxSvc getting entities for '+context+' ('+staticManagementContext+'): '+context?.entities)
        return (context) ? context.entities : []
    }
    
    /**
     * @param id
     * @return Entity with the given id or <code>null</code>.
     */
    Entity getEntity(String id) {
        return context?.getEntity(id)
    }

    void setManagementContext(ManagementContext managementContext) {
        this.managementContext = managementContext
    }

    void setStaticManagementContext(ManagementContext managementContext) {
        // This sets the class-wide field, so it affects every instance that has not yet cached its
        // own context.
        staticManagementContext = managementContext
    }

    /**
     * Synchronized so that concurrent first calls on one instance look up and cache the context
     * only once.
     */
    synchronized ManagementContext getContext() {
        if (!this.managementContext) {
            if (staticManagementContext) {
                this.managementContext = staticManagementContext
            } else {
                this.managementContext = ServletContextHolder.servletContext?.getAttribute(BrooklynServiceAttributes.BROOKLYN_MANAGEMENT_CONTEXT)
            }
        }
        return this.managementContext
    }
}
