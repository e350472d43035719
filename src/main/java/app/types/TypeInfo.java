/*
 * Describes a type by its raw class, its supertype and its interface descriptors.
 */
package app.types;

import x4.TypeDescriptor;

public interface TypeInfo {

    public Class<?> getRawType();

    public TypeInfo getSuperType();

    public TypeDescriptor[] getInterfaces();
    
}
