/*
 * Returns classes it defined earlier, then asks the system class loader, and only then reads
 * <loadDir><name>.class from disk, defines the class and caches it by name.
 */
package tdm.mgmt.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

public class DynamicClassLoader extends ClassLoader
{
	private String loadDir;
	private Hashtable classes = new Hashtable();

	public Class loadClass(String name, boolean resolve)
			 throws ClassNotFoundException
	{
		Class result = (Class)classes.get(name);

		if(result != null)
			return result;

		try
		{
			result = super.findSystemClass(name);
			return result;
		} catch(ClassNotFoundException e)
		{
			try
			{
				String fname;
				if(loadDir!=null)
				{
					// The name is appended as is: loadDir "/x/" and name "a.B" give
					// "/x/a.B.class", so loadDir needs its trailing separator.
					fname = loadDir + name + ".class";
				}else
				{
					fname = name + ".class";
				}
				File file = new File(fname);
				if(!file.exists())
					throw new ClassNotFoundException(name);
				FileInputStream f = new FileInputStream(fname);
				byte bytes[] = new byte[(int)file.length()];
				f.read(bytes);
				f.close();
				result = defineClass(name, bytes, 0, bytes.length);
				if(resolve)
					resolveClass(result);
				classes.put(name, result);
				return result;
			}catch(Exception e1)
			{
				throw new ClassNotFoundException("Load Class failed: " + e1);
			}
		}
	}

	public void setloadDir(String dir)
	{
		loadDir = new String(dir);
	}

	public Class load(String name)
			 throws ClassNotFoundException
	{
		return loadClass(name, true);
	}

	public DynamicClassLoader()
	{
	}
}
