// Stand-in for ATG's FileChecksum: a CRC-32 of the bytes.
package atg.vfs;

import java.util.zip.CRC32;

public class FileChecksum
{
	public static long calculateChecksum(byte[] pBytes)
	{
		CRC32 crc = new CRC32();
		crc.update(pBytes);
		return crc.getValue();
	}
}
