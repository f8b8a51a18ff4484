/*
 * Writes the files attached to rows of a relational resource, through a new binding made for each
 * related query item. writeAttachedFile reads the file-relationship pairs from the resource
 * descriptor. For a DELETE, it reads the related columns of the matching rows and issues one
 * delete write per non-empty file name. Otherwise, it takes each file path from the current
 * writeValues row, replaces it in writeParams with the bare name, binds and writes the file, and
 * retries once under a new name on two error types. buildWriteParams builds the per-file
 * WriteParams for each operation type, and hasAttachedFile tells callers whether any relationship
 * applies.
 */
package vig.core.vrengine.dataengine;

import vig.core.exception.DataEngineException;
import vig.core.exception.VIGException;
import vig.core.griplet.GripletHandle;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.Uset;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.util.FileUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.bind.Bind;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.core.vrengine.structure.Warning;

/**
 * 附带文件管理
 *
 */
public class AttachedFileManagement {

    /**
     * 写附带文件
     * 该方法只用来处理有附件服务的关系型数据库
     * @param rd 资源描述器
     * @param writeParams 写参数
     * @return 总是返回true，处理中的异常作为警告加入资源描述器
     */
    public static boolean writeAttachedFile(ResourceDescriptor rd, WriteParams writeParams) {
        // 定义用来管理绑定信息的对象
        GripletHandle gh = null;
        // 初始化需要使用的uset
        Uset uset = null;

        try {
            gh = new GripletHandle(rd.gid);
            // 绑定操作中使用的uset
            uset = RuntimeSystem.getUsetAlias(rd.getDeputyVrCid(), rd.getCreator());
            // Column 0 of each relationship row gives the columns read in the delete branch and
            // the items matched in the other branch; column 1 names the item bound for the file
            // write.
            String[][] relationship = rd.getFileRelationship(writeParams.queryItems);
            // 写附带文件的操作对象
            Bind bindFile = null;
            String[] columns = StringUtil.getColumn(relationship, 0);

            // 写入操作对象
            DataEngine de = new DataEngine();
            // 针对多条记录的写类型(2)
            if (writeParams.writeType == ResourceUtil.RESOURCEOP.DELETE_OPERATION) {
                // 读取有附件关系的列
                ReadParams readParams = new ReadParams(columns, writeParams.whereClause);
                // The loop skips the result's first row and takes the column count from it, so
                // read column c lines up with relationship row c.
                String[][] fileCollection = de.read(rd.rdIndex, readParams);
                // 临时绑定标识
                String relationKey = null;
                // 按读取结果的行进行循环
                for (int r = 1; r < fileCollection.length; r++) {
                    // 按读取结果的列进行循环
                    for (int c = 0; c < fileCollection[0].length; c++) {
                        // A new bind and relationKey are created and registered for every cell,
                        // including empty ones; only the write is skipped for an empty cell.
                        String queryItem = relationship[c][1];
                        // 生成绑定操作用的参数对象
                        BindParams bp = new BindParams(rd.gid, queryItem, uset);
                        // 绑定操作用的对象
                        bindFile = new Bind();
                        // 得到绑定标识
                        relationKey = bindFile.bind(bp);
                        gh.addBind(queryItem, relationKey);
                        // 文件写入操作中的写参数
                        if (!StringUtil.isNullOrEmpty(StringUtil.getCell(fileCollection, r, c))) {
                            // The stored file name is passed as remoteFile, and buildWriteParams
                            // turns it into the filename condition of the delete.
                            WriteParams wps = buildWriteParams("", fileCollection[r][c], "", writeParams);
                            // 进行写操作
                            de.write(relationKey, wps);
                        }
                    }
                }
                // If the read yields only its first row, no bind or write happens and true is
                // still returned.
                return true;
            } else {
                // 临时绑定标识
                String relationKey = null;
                // 查询项对应的本地文件路径
                String locationFile = null;

                // Each relationship row is handled on its own; a missing or empty file for one
                // item does not stop the others.
                for (int r = 0; r < relationship.length; r++) {

                    // 要进行写操作的查询项ID
                    String queryItem = relationship[r][0];
                    // 附带文件的文件名
                    String filename = null;
                    // 未找到对应写值时本地文件路径为空
                    locationFile = null;
                    // 如果查询项数组不为空，就查找其中的查询ID
                    if (writeParams.queryItems != null) {
                        // The first queryItems entry equal to the write item selects the column of
                        // writeValues in the current cursor row; without a match, locationFile
                        // stays null.
                        for (int i = 0; i < writeParams.queryItems.length; i++) {
                            // 找到这个查询ID，就可以得到其中对应的文件
                            if (queryItem.equals(writeParams.queryItems[i])) {
                                // 得到查询ID所对应的文件
                                locationFile = writeParams.writeValues[writeParams.cursor][i];
                                break;
                            }
                        }
                    }
                    // 取得去掉路径的文件名
                    if (StringUtil.isNullOrEmpty(filename = FileUtil.getFileName(locationFile))) {
                        // With no usable file name, the write item is cut from writeParams
                        // wherever it occurs, and i-- re-tests the same index after each cut.
                        String dealItem = relationship[r][0];
                        if (dealItem != null && !dealItem.equals("") && writeParams != null && writeParams.queryItems != null) {
                            for (int i = 0; i < writeParams.queryItems.length; i++) {
                                if (dealItem.equals(writeParams.queryItems[i])) {
                                    writeParams.cutItems(i);
                                    i--;
                                }
                            }
                        }
                        continue;
                    }
                    // 写类型为3时，此处将写类型改为1
                    if (writeParams.writeType == ResourceUtil.RESOURCEOP.UPDATE_OPERATION) {
                        // The shared writeParams is switched from update to insert, so this file
                        // is written with the insert columns and later relationship rows also see
                        // the insert type.
                        writeParams.writeType = ResourceUtil.RESOURCEOP.INSERT_OPERATION;
                    }
                    // 根据文件名称更新原有的关联数据
                    writeParams.updateWriteValue(relationship[r][0], filename);
                    // 有关联关系的查询项名
                    String relatedItem = relationship[r][1];
                    // 生成绑定操作用的参数对象
                    BindParams bp = new BindParams(rd.gid, relatedItem, uset);
                    // 绑定操作用的对象
                    bindFile = new Bind();
                    // 取得绑定标识
                    relationKey = bindFile.bind(bp);
                    gh.addBind(relatedItem, relationKey);
                    // 文件写入操作中的写参数
                    WriteParams wps = buildWriteParams(locationFile, filename, "", writeParams);
                    try {
                        // 进行写操作
                        de.write(relationKey, wps);
                    } catch (VIGException vige) {
                        // 数据库系统已经有重名文件行
                        if (vige.getExpType() == 13015 ||
                                vige.getExpType() == 13009) {
                            // Error types 13015 and 13009 trigger one rename and one retry. A
                            // failure on the retry reaches the outer catch and becomes a warning.
                            // Other VIGException types become a warning here, and the loop continues.
                            String oldFilename = filename;
                            // 对文件名按规则进行重命名
                            filename = FileUtil.renameSameName(filename);
                            // 根据新的文件名称更新原有的关联数据
                            writeParams.updateWriteValue(relationship[r][0], filename);
                            // 文件写入操作中的写参数
                            wps = buildWriteParams(locationFile, filename, "", writeParams);
                            // 再次写附带文件
                            de.write(relationKey, wps);
                        } else {
                            rd.addWarning(new Warning("write", "filename", vige.toString()));
                        }
                    }
                }
                return true;
            }
        } catch (Exception exp) {
            // 产生处理附件时的异常
            DataEngineException fileExp = new DataEngineException();
            // 将本异常的具体描述信息加入Warning中
            rd.addWarning(new Warning("write", "filename", fileExp.getUserMessage() + ": " + exp.toString()));
        }
        // Reached only after the outer catch; callers get true on failure as well and must inspect
        // rd's warnings.
        return true;
    }

    
    
    /**
     * 构造写附带文件的写参数
     * @param locationFile 本地文件项的值
     * @param remoteFile 远程文件项的值
     * @param mark 保留参数，当前未使用
     * @param oldWriteParams 旧写入参数
     * @return 新的写入参数
     */
    private static WriteParams buildWriteParams(String locationFile, String remoteFile,
            String mark, WriteParams oldWriteParams) {
        // 附件管理使用的默认属性名
        String[] columns = null;
        // 附件管理使用的属性值，出现在写参数中
        String[] values = null;
        // 写类型1
        if (oldWriteParams.writeType == ResourceUtil.RESOURCEOP.INSERT_OPERATION) {
            // 初始化附件列名
            columns = new String[]{"fileURI", "filename", "filetype"};
            // The local path goes into fileURI and the bare name into filename, with filetype
            // fixed to file and no where clause.
            values = new String[]{locationFile, remoteFile, "file"};
            return new WriteParams(oldWriteParams.writeType, columns, values, null);
        }

        // 多条记录的写类型(2)，按文件名构造WHERE条件
        if (oldWriteParams.writeType == ResourceUtil.RESOURCEOP.DELETE_OPERATION) {
            // A delete carries no columns or values, only a condition on the stored name; single
            // quotes are doubled, e.g. it's.txt gives filename='it''s.txt'.
            String whereCondition = "filename='" + escapeSqlLiteral(remoteFile) + "'";
            return new WriteParams(oldWriteParams.writeType, columns, values, whereCondition);
        }

        // 保留需要更新的属性字段
        // Keep field values that need to be updated in this update mode
        if (oldWriteParams.writeType == ResourceUtil.RESOURCEOP.UPDATE_OPERATION) {
            columns = new String[]{"fileURI", "filename", "filetype"};
            values = new String[]{locationFile, remoteFile, "file"};
        }
        // Any other write type gets null columns and values.
        return new WriteParams(oldWriteParams.writeType, columns, values, null);
    }

    /**
     * 将字符串中的单引号转写为SQL字符串常量中的形式
     * @param value 原始字符串
     * @return 可放入单引号常量中的字符串
     */
    private static String escapeSqlLiteral(String value) {
        // A null name stays null, and string concatenation then puts the text null inside the
        // condition.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 判断在关系数据库资源中写入项中是否有附件服务
     * @param rd  资源描述器
     * @param writeParams 前台发来的服务器端写参数
     * @return 返回true表示有附件服务，否则没有附件服务。
     */
    public static boolean hasAttachedFile(ResourceDescriptor rd, WriteParams writeParams) {
        // 如果是关系数据库资源就取有附件服务的查询条目
        if (rd.getResType().equals("DB")) {
            // 有附件关系的列项集合
            String[][] relationship = rd.getFileRelationship(writeParams.queryItems);
            // A null or empty relationship, like a non-DB resource type, means no attached-file
            // handling.
            if (relationship == null || relationship.length <= 0) return false;
            else return true;
        } else return false;
    }
}
