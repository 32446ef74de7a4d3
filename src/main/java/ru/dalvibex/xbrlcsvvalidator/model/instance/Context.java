/*
 * Holds the three parts of an XBRL context: entity, period and scenario. JAXB maps the getters to
 * child elements and the id to an attribute. Each instance gets a random id, but equality ignores
 * that id, so InstanceCreator can build a context, look up an equal one already stored and reuse
 * that one's id. The nested Builder only collects entity, period and scenario, and passes them to
 * the three-argument constructor.
 */
package ru.dalvibex.xbrlcsvvalidator.model.instance;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "context", namespace = "http://www.xbrl.org/2003/instance")
@XmlRootElement(namespace = "http://www.xbrl.org/2003/instance")
public class Context {
    private ContextEntityType entity;
    private ContextPeriodType period;
    private ContextScenarioType scenario;
    /**
     * Set to "id" plus a random UUID whenever an instance is created. Two contexts built from the
     * same parts therefore get different ids while still comparing equal.
     */
    private String id = "id" + UUID.randomUUID().toString();

    public Context(ContextEntityType entity, ContextPeriodType period, ContextScenarioType scenario) {
        this.entity = entity;
        this.period = period;
        this.scenario = scenario;
    }

    /**
     * Leaves entity, period and scenario null; JAXB requires a no-argument constructor on bound
     * classes.
     */
    public Context() {
    }

    @XmlElement
    public ContextEntityType getEntity() {
        return entity;
    }

    @XmlElement
    public ContextPeriodType getPeriod() {
        return period;
    }

    @XmlElement
    public ContextScenarioType getScenario() {
        return scenario;
    }

    @XmlAttribute
    public String getId() {
        return id;
    }

    /**
     * Compares entity, period and scenario with null-safe checks and skips id. This lets a freshly
     * built context serve as a map key that finds the first equal context stored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Context context = (Context) o;

        if (entity != null ? !entity.equals(context.entity) : context.entity != null) return false;
        if (period != null ? !period.equals(context.period) : context.period != null) return false;
        return scenario != null ? scenario.equals(context.scenario) : context.scenario == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with factor 31, so equal contexts hash alike.
        // With all three fields null, the hash is 0.
        int result = entity != null ? entity.hashCode() : 0;
        result = 31 * result + (period != null ? period.hashCode() : 0);
        result = 31 * result + (scenario != null ? scenario.hashCode() : 0);
        return result;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private ContextEntityType entity;
        private ContextPeriodType period;
        private ContextScenarioType scenario;
        private String id;


        public Builder setEntity(ContextEntityType entity) {
            this.entity = entity;
            return this;
        }

        public Builder setPeriod(ContextPeriodType period) {
            this.period = period;
            return this;
        }

        public Builder setScenario(ContextScenarioType scenario) {
            this.scenario = scenario;
            return this;
        }

        /**
         * Only entity, period and scenario are passed on, so every built Context receives a fresh
         * random id.
         */
        public Context build() {
            return new Context(entity, period, scenario);
        }
    }
}
