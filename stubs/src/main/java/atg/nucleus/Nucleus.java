// Stand-in for ATG's Nucleus: the components of the server by name.
package atg.nucleus;

import java.util.HashMap;
import java.util.Map;

public class Nucleus
{
	private final Map<String, Object> mComponents = new HashMap<>();

	public void addComponent(String pName, Object pComponent)
	{
		if(pComponent instanceof GenericService)
		{
			((GenericService) pComponent).mNucleus = this;
		}
		mComponents.put(pName, pComponent);
	}

	public Object resolveName(String pName)
	{
		return mComponents.get(pName);
	}
}
