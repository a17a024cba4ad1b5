/*
 * Keeps a durable queue of byte records in a file under the app's td-cache directory. write()
 * appends a framed, CRC-checked record, and read() returns records from the saved read position.
 * confirmRead() appends a small marker recording how far the reader got. The constructor rescans
 * the file to recover that position and compacts the file once it passes 3 MiB. read() and
 * confirmRead() share the cursor lrPos, so confirm a batch before reading the next.
 */
package com.welritix.android.common;

import android.content.Context;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

public class FileStore {

	private final static long MAX_FILE_SIZE = 1024 * 1024 * 3; // 3M
	private final static String ROOT_DIR = "td-cache";

	CRC32 crc32 = new CRC32();
	Context ctx;
	RandomAccessFile raf;
	/**
	 * Offset just past the last record or marker parsed; every parse moves it forward by at least
	 * one byte, which keeps each scan loop finite.
	 */
	long lrPos;
	Lock lock = new ReentrantLock();
	String fileName;
	File rootDir;
	/**
	 * rPos is where the next read() starts; rotatePos is the first scanned offset within the last
	 * MAX_FILE_SIZE bytes, or -1 until the scan reaches one.
	 */
	long rPos, rotatePos;

	public FileStore(Context ctx, String fileName) {
		try {
			lrPos = 0;
			rPos = 0;
			rotatePos = -1;
			this.ctx = ctx;
			this.fileName = fileName;
			rootDir = ctx.getDir(ROOT_DIR, 0);

			init();

			// 等待文件初始化完成，然后才扫描读指针
			try {
				scanForReadPos();
			} catch (IOException ex) {
			}
			// Compact the file once it grows beyond the size limit
			if (raf.length() > MAX_FILE_SIZE) {
				rotate();
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * 读取指定位置的缓存数据
	 * 
	 * @param pos
	 * @param updateReadPos
	 *            是否更新读指针，这个参数用于扫描记录的时候
	 * @return
	 */
	private byte[] getRecord(long pos, boolean updateReadPos) {
		// A data record is returned only if its length fits in the file, both markers match and
		// the CRC agrees. A 10-byte payload spans 18 bytes (1+4+2+10+1), leaving lrPos at pos+18.
		// A read-position marker returns null and adopts its stored offset only when updateReadPos
		// is set.
		try {
			lock.lock();
			try {
				raf.seek(pos);
				byte b = raf.readByte();
				if (b == 31) {
					int crc32v = raf.readInt();
					short len = raf.readShort();
					if (len >= 0 && raf.getFilePointer() + len <= raf.length()) {
						byte[] data = new byte[len];
						raf.readFully(data);
						b = raf.readByte();
						if (b == 31) {
							crc32.reset();
							crc32.update(data);
							if (crc32v == (int) crc32.getValue()) {
								lrPos = raf.getFilePointer();
								return data;
							}
						}
					}
				} else if (b == 46) {
					int lrp = raf.readInt();
					byte c = raf.readByte();
					if (lrp >= 0 && lrp < raf.length() && c == 46) {
						lrPos = raf.getFilePointer();
						if (updateReadPos) {
							rPos = lrp;
						}
						return null;
					}
				}
			} catch (Exception ignored) {
			}
			// Anything unparseable advances one byte, so callers resynchronize after a torn or
			// corrupt write.
			lrPos = pos + 1;
		} finally {
			lock.unlock();
		}
		return null;
	}

	/**
	 * Same checks as getRecord, but the payload is fed to the CRC byte by byte without being
	 * allocated, and a marker's offset is always adopted into rPos.
	 */
	private boolean hasRecord(long pos) {
		try {
			lock.lock();
			try {
				raf.seek(pos);
				byte b = raf.readByte();
				if (b == 31) {
					int crc32v = raf.readInt();
					short len = raf.readShort();
					if (len >= 0 && raf.getFilePointer() + len <= raf.length()) {
						crc32.reset();
						for (int i = 0; i < len; i++) {
							crc32.update(raf.read());
						}
						b = raf.readByte();
						if (b == 31 && crc32v == (int) crc32.getValue()) {
							lrPos = raf.getFilePointer();
							return true;
						}
					}
				} else if (b == 46) {
					int lrp = raf.readInt();
					byte c = raf.readByte();
					if (lrp >= 0 && lrp < raf.length() && c == 46) {
						lrPos = raf.getFilePointer();
						rPos = lrp;
						return false;
					}
				}
			} catch (Exception ignored) {
			}
			lrPos = pos + 1;
			return false;
		} finally {
			lock.unlock();
		}
	}

	private void init() throws IOException {
		raf = new RandomAccessFile(new File(rootDir, fileName), "rw");
	}

	/**
	 * Copies valid data records into a .tmp file that then replaces the original, starting at the
	 * later of rPos and rotatePos. Confirmed records, markers and data before the last
	 * MAX_FILE_SIZE bytes are dropped, so both cursors restart at 0.
	 */
	private void rotate() throws IOException {
		lrPos = Math.max(rPos, rotatePos);
		File f = new File(rootDir, fileName + ".tmp");
		DataOutputStream fos = new DataOutputStream(new FileOutputStream(f));
		try {
			while (lrPos < raf.length()) {
				byte[] data = getRecord(lrPos, false);
				if (data != null) {
					writeRecord(fos, data);
				}
			}
		} finally {
			fos.flush();
			fos.close();
			raf.close();
		}
		File rf = new File(rootDir, fileName);
		rf.delete();
		f.renameTo(rf);
		init();
		rPos = 0;
		lrPos = 0;
	}

	/**
	 * 扫描并获得上次读指针
	 * 
	 * @throws IOException
	 */
	private void scanForReadPos() throws IOException {
		// Each valid position marker overwrites rPos, so the last one in the file wins; the first
		// valid data record sets rPos only while it is still 0, which covers a file never
		// confirmed.
		boolean foundLST = false;
		while (lrPos < raf.length()) {
			if (rotatePos == -1 && raf.length() - lrPos < MAX_FILE_SIZE) {
				rotatePos = lrPos;
			}
			long cLRPos = lrPos;
			if (hasRecord(cLRPos) && !foundLST) {
				foundLST = true;
				if (rPos == 0) {
					rPos = cLRPos;
				}
			}
		}
	}

	private void writeData(byte[] data) throws IOException {
		try {
			lock.lock();
			raf.seek(raf.length());
			writeRecord(raf, data);
		} finally {
			lock.unlock();
		}
	}

	// One record: 31, the CRC32 of the data, its length, the data, 31
	private void writeRecord(DataOutput out, byte[] data) throws IOException {
		out.writeByte(31);
		crc32.reset();
		crc32.update(data);
		int crc32v = (int) crc32.getValue();
		out.writeInt(crc32v);
		out.writeShort(data.length);
		out.write(data);
		out.writeByte(31);
	}

	private void writeLastReadPos(long rPos) throws IOException {
		try {
			lock.lock();
			raf.seek(raf.length());
			raf.writeByte(46);
			raf.writeInt((int) rPos);
			raf.writeByte(46);
		} finally {
			lock.unlock();
		}
	}

	public void close() throws IOException {
		sync();
		raf.close();
	}

	/**
	 * 确认本次读数据传输成功
	 * 
	 * @throws IOException
	 */
	public void confirmRead() throws IOException {
		// Saves lrPos, the offset just after the last record read() returned, so a restart resumes
		// there; without this call the next read() returns the same records again.
		writeLastReadPos(lrPos);
		rPos = lrPos;
	}

	/**
	 * 读取指定个数文件
	 * 
	 * @param number
	 * @return
	 */
	public List<byte[]> read(int number) {
		// rPos does not move here, so the batch stays pending until confirmRead(). A number of 0
		// or less still returns at most one record, because the size check follows the first
		// parse.
		List<byte[]> datas = new ArrayList<byte[]>(16);
		try {
			lrPos = rPos;
			raf.seek(lrPos);
			while (lrPos < raf.length()) {
				byte[] data = getRecord(lrPos, false);
				if (data != null) {
					datas.add(data);
				}
				if (datas.size() >= number) {
					break;
				}
			}
		} catch (IOException ignored) {
		}

		// With nothing found, rPos skips the markers and unparseable bytes just scanned; this is
		// not persisted.
		if (datas.size() == 0) {
			rPos = lrPos;
		}

		return datas;
	}

	public void sync() throws IOException {
		raf.getFD().sync();
	}

	public void write(byte[] data) throws IOException {
		writeData(data);
	}
}
