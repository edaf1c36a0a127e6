package com.priviza.android.parse;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsParser;
import com.priviza.android.form.FormPageParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Generator class for model parsers.
 * 
 */
public class ParserFactory {
    /**
     * Key in implementationsByName under which the analytics parser is registered by default.
     */
    public static final String ANALYTICS = "analytics";

    /**
     * Maps the parser type a caller asks for to the class actually instantiated. Replacing an
     * entry through setImplementation changes what every later newXxx call returns.
     */
    public static final TypesafeClassLookup<BaseParser> implementations = 
            new TypesafeClassLookup<>();
    
    /**
     * Lookup for parsers known only by a string name. It is kept apart from the class-keyed
     * lookup, so the two never collide.
     */
    public static final Map<String, Class> implementationsByName = new HashMap<String, Class>();

    static {

        implementations.internalMap.put(SpecParser.class, SpecParser.class);
        // Callers asking for a PageParser get a plain PageParser unless another class is
        // registered.
        implementations.internalMap.put(PageParser.class, PageParser.class);
        implementations.internalMap.put(FormPageParser.class, FormPageParser.class);
        
        implementationsByName.put(ANALYTICS, AnalyticsParser.class);
    }
    
    /**
     * Generate a new FormPageParser.
     * @return The FormPageParser
     */
    public static FormPageParser newFormPageParser() {
        return (FormPageParser) ViewGroupUtilsApi14.newInstance(
                implementations.internalMap.get(FormPageParser.class));
    }


    /**
     * Generate a new PageParser.
     * @return The PageParser
     */
    public static PageParser newPageParser() {
        return (PageParser) ViewGroupUtilsApi14.newInstance(
                implementations.internalMap.get(PageParser.class));
    }

    /**
     * Generate a new Parser for an arbitrary Type.
     * @param resultType The parser type to instantiate
     * @param <R> The type that is expected to be parsed 
     * @param <T> The specific BaseParser that parses R objects
     * @return The specific BaseParser that parses R objects
     */
    public static <R, T extends BaseParser<R>> T newParser(final Class<T> resultType) {
        // Unchecked cast. It holds only because setImplementation stores subclasses of the key
        // type. A type that was never registered yields null from the map.
        Class<? extends T> implementation = (Class<? extends T>) 
           implementations.internalMap.get(resultType);
           
        return (T) ViewGroupUtilsApi14.newInstance(implementation);
    }
    
    /**
     * Generate a new SpecParser.
     * @return The SpecParser
     */
    public static SpecParser newSpecParser() {
        return (SpecParser) ViewGroupUtilsApi14.newInstance(
                implementations.internalMap.get(SpecParser.class));
    }
    
    /**
     * Set the implementation for the passed in Parser's type to use the passed in classname type.
     * @param <R> This should be the BaseParser subclass to replace for 
     *            result types of type S
     * @param <S> This is the class that will be used to replace all parsers used in <R>'s
     *            code
     * @param resultType  This should be the BaseParser subclass to replace for
     *                    result types of type S
     * @param implementation This is the class that will be used to replace all parsers
     *                       used in <R>'s code
     */
    public static <R extends BaseParser, S extends R> void setImplementation(
            final Class<R> resultType, final Class<S> implementation) {
        // The bound S extends R makes the stored class a subtype of its key, which keeps the casts
        // in newParser consistent.
        implementations.internalMap.put(resultType, (Class<? extends R>) implementation);
    }
    
    /**
     * Set the implementation for the parser with opaque identifier name to use the 
     * implementation class passed through.
     * @param name The opaque identifier for a custom parser
     * @param implementation The parser implementation class to instantiate
     */
    public static void setImplementation(final String name,
            final Class<? extends BaseParser> implementation) {
        // A later registration under the same name replaces the earlier one, including the
        // built-in "analytics" entry.
        implementationsByName.put(name, implementation);
    }
    
    /**
     * Generate a new Parser for an opaque identifier.
     * @param name The opaque identifier for a custom Parser
     * @param <I> The type that is expected to be parsed 
     * @param <T> The specific BaseParser that parses I objects
     * @return The BaseParser to be used for the opaque identifier custom parser
     */
    public static <I, T extends BaseParser<I>> T newParser(final String name) {
        // An unknown name yields null from the map. The generic types are not checked against the
        // registered class.
        Class<? extends T> implementationClass = (Class<? extends T>) implementationsByName.get(name);
        return (T) ViewGroupUtilsApi14.newInstance(implementationClass);
    }
}
