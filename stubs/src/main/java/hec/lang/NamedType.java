// Stand-in for the maker's library interface hec.lang.NamedType: something with a name and a
// description that the host's editor panels fill and save.
package hec.lang;

public interface NamedType {

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);
}
